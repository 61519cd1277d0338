/*
 * A preference click handler that opens the system locale settings for a result with request code
 * 0 and returns true, so the click counts as handled.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.preference.Preference;

class LanguageListener implements Preference.OnPreferenceClickListener {
   final PreferencesActivity activity;

   LanguageListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override public boolean onPreferenceClick(final Preference preference) {
      activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCALE_SETTINGS), 0);
      return true;
   }
}
