/*
 * Task that finishes the intro activity it was built with when run.
 */
package com.raltevan;

class FinishActivityRunnable implements Runnable {
   final IntroActivity activity;

   FinishActivityRunnable(IntroActivity activity) {
      this.activity = activity;
   }

   public void run() {
      activity.finish();
   }
}
