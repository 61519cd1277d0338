/*
 * Save button handler for PreferencesAutoTrackInterActivity. It stores the interval held in that
 * activity's static updateInterval under auto_tracking_update_interval, then closes the screen.
 */
package com.raltevan.preferences;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

class SaveAutoTrackClickListener implements View.OnClickListener {

   final PreferencesAutoTrackInterActivity activity;


   SaveAutoTrackClickListener(PreferencesAutoTrackInterActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      Log.d(activity.tag, "Save clicked");

      SharedPreferences sharedPrefs = PreferenceManager
            .getDefaultSharedPreferences(activity.getBaseContext());
      Editor editor = sharedPrefs.edit();
      // The field is static, so the saved value is whatever the activity last assigned; no view is
      // read here.
      editor.putInt("auto_tracking_update_interval", PreferencesAutoTrackInterActivity.updateInterval);
      // commit writes synchronously, so the value is stored before finish runs.
      editor.commit();

      activity.finish();
   }
}
