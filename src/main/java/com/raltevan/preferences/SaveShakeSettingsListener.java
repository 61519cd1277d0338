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
      // Each value goes to two keys: the sos_shake_ keys hold the shake levels, and the seekbar_
      // keys restore the bar positions when the screen opens again.
      int i1, i2;
      i1 = activity.forceSeekBar.getProgress();
      i2 = activity.directionSeekBar.getProgress();
      Editor editor = PreferenceManager.getDefaultSharedPreferences
            (activity.getBaseContext()).edit();
      editor.putInt("sos_shake_forcelevel", i1);
      editor.commit();
      editor = PreferenceManager.getDefaultSharedPreferences
            (activity.getBaseContext()).edit();
      editor.putInt("seekbar_forceprogress", i1);
      editor.commit();
      editor = PreferenceManager.getDefaultSharedPreferences
            (activity.getBaseContext()).edit();

      editor.putInt("sos_shake_directionlevel", i2);
      editor.commit();
      editor = PreferenceManager.getDefaultSharedPreferences
            (activity.getBaseContext()).edit();
      editor.putInt("seekbar_directionprogress", i2);
      editor.commit();

      // The activity finishes only after all four commits have finished.
      activity.finish();

   }
}
