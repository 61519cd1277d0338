/*
 * Preference click handler that does nothing but return true, which marks the click as consumed so
 * no default click handling follows.
 */
package com.raltevan.preferences;

import android.preference.Preference;

class NoOpPreferenceClickListener implements Preference.OnPreferenceClickListener
{
   final PreferencesActivity activity;

   NoOpPreferenceClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public boolean onPreferenceClick(final Preference preference) {
      //do nothing
      return true;
   }
}
