/*
 * Preference click handler that opens PreferencesBackgroundActivity from the owning
 * PreferencesActivity. It starts the activity for a result with request code 0 and returns true to
 * mark the click handled.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.preference.Preference;

class BackgroundClickListener implements Preference.OnPreferenceClickListener {
   final PreferencesActivity activity;

   BackgroundClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override public boolean onPreferenceClick(final Preference preference) {
      Intent intent = new Intent();

      intent.setClass(PreferencesActivity.appContext, PreferencesBackgroundActivity.class);
      activity.startActivityForResult(intent, 0);
      return true;
   }
}
