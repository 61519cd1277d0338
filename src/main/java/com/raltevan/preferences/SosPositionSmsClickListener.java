/*
 * Preference click handler for the SOS position SMS option that calls the activity's
 * startLocationService and returns true to consume the click.
 */
package com.raltevan.preferences;

import android.preference.Preference;

class SosPositionSmsClickListener implements Preference.OnPreferenceClickListener
{
   final PreferencesActivity activity;

   SosPositionSmsClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public boolean onPreferenceClick(final Preference preference) {
      activity.startLocationService();
      return true;
   }
}
