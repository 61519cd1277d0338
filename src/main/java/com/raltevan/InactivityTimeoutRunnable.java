/*
 * Task that, when run, sends the main view pager back to the home page index held statically by
 * MainActivity.
 */
package com.raltevan;

import android.util.Log;

class InactivityTimeoutRunnable implements Runnable {
   final MainActivity activity;

   InactivityTimeoutRunnable(MainActivity activity) {
      this.activity = activity;
   }

   public void run() {
      Log.d(activity.logTag, "Inactivity Timeout expired! View Pager reset to Home Page.");
      activity.viewPager.setCurrentItem(MainActivity.homePage);
   }
}
