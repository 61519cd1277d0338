/*
 * Preference click handler that opens the system location source settings with request code 0. It
 * returns true so the click counts as handled.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.preference.Preference;

class LocationSettingsClickListener implements Preference.OnPreferenceClickListener {
   final PreferencesActivity activity;

   LocationSettingsClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override public boolean onPreferenceClick(final Preference preference) {
      activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
      return true;
   }
}
