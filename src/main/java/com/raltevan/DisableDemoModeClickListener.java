/*
 * Click handler that turns demo mode off by writing false to the enable_demomode default
 * preference, then closes the demo mode screen.
 */
package com.raltevan;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DisableDemoModeClickListener implements View.OnClickListener {
   final DemoModeSwitchActivity activity;

   DisableDemoModeClickListener(DemoModeSwitchActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
      SharedPreferences.Editor e  = mgr.edit();
      e.putBoolean("enable_demomode", false);
      // commit writes synchronously, so the flag is stored before the activity finishes.
      e.commit();
      activity.finish();
   }
}
