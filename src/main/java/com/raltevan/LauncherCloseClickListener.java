/*
 * Click handler that closes the default launcher selector screen with no other change.
 */
package com.raltevan;

import android.view.View;

class LauncherCloseClickListener implements View.OnClickListener {
   final DefaultLauncherSelectorActivity activity;

   LauncherCloseClickListener(DefaultLauncherSelectorActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      activity.finish();
   }
}
