/*
 * Preference click handler that opens the main system settings screen with request code 0. It
 * returns true so no further click handling runs.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;

class SystemSettingsClickListener implements Preference.OnPreferenceClickListener {
   final PreferencesActivity activity;

   SystemSettingsClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override public boolean onPreferenceClick(final Preference preference) {
      activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
      return true;
   }
}
