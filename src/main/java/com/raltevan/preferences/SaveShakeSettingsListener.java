/*
 * Saves the two seek bar positions of PreferencesSOSShakeActivity to shared preferences and closes
 * the screen.
 */
package com.raltevan.preferences;

import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.View;

class SaveShakeSettingsListener implements View.OnClickListener
{
   final PreferencesSOSShakeActivity activity;

   SaveShakeSettingsListener(PreferencesSOSShakeActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // Each level is written under two keys: sos_shake_* for the setting, and seekbar_*, which
      // PreferencesSOSShakeActivity reads to place its bars next time. For example, a force bar at
      // 70 stores 70 under both sos_shake_forcelevel and seekbar_forceprogress.
      int forceLevel, directionLevel;
      forceLevel = activity.forceSeekBar.getProgress();
      directionLevel = activity.directionSeekBar.getProgress();
      // A fresh editor and a synchronous commit are used for each key, so each key is stored
      // before the next one is written.
      Editor editor = PreferenceManager.getDefaultSharedPreferences
            (activity.getBaseContext()).edit();
      editor.putInt("sos_shake_forcelevel", forceLevel);
      editor.commit();
      editor = PreferenceManager.getDefaultSharedPreferences
            (activity.getBaseContext()).edit();
      editor.putInt("seekbar_forceprogress", forceLevel);
      editor.commit();
      editor = PreferenceManager.getDefaultSharedPreferences
            (activity.getBaseContext()).edit();

      editor.putInt("sos_shake_directionlevel", directionLevel);
      editor.commit();
      editor = PreferenceManager.getDefaultSharedPreferences
            (activity.getBaseContext()).edit();
      editor.putInt("seekbar_directionprogress", directionLevel);
      editor.commit();

      activity.finish();

   }
}
