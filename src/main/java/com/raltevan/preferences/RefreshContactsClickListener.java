/*
 * Preference click handler that sends a broadcast with the action ContactsRefreshList, leaving the
 * refresh to any receiver registered for it, and reports the click as handled.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.preference.Preference;

class RefreshContactsClickListener implements Preference.OnPreferenceClickListener {
   final PreferencesActivity activity;

   RefreshContactsClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override public boolean onPreferenceClick(final Preference preference) {
      Intent intent = new Intent("ContactsRefreshList");
      activity.sendBroadcast(intent);
      return true;
   }
}
