/*
 * Click handler that closes the demo mode screen without changing any setting.
 */
package com.raltevan;

import android.view.View;

class DemoModeCloseClickListener implements View.OnClickListener {
   final DemoModeSwitchActivity activity;

   DemoModeCloseClickListener(DemoModeSwitchActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      activity.finish();

   }
}
