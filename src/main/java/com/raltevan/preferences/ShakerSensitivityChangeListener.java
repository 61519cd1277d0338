/*
 * Enables or disables the shaking_sensitivity preference when the shaker switch is changed.
 */
package com.raltevan.preferences;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

class ShakerSensitivityChangeListener implements Preference.OnPreferenceChangeListener
{
   final PreferencesActivity activity;

   ShakerSensitivityChangeListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public boolean onPreferenceChange(final Preference preference, Object newValue) {
      SharedPreferences prefs
            = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
      // The stored value is the one from before the change, so the old state is inverted. If the
      // shaker was on (true by default), it is being turned off and sensitivity is disabled;
      // otherwise it is enabled.
      boolean sosShaker = prefs.getBoolean("sos_shaker_switch", true);
      // The screen must hold a preference keyed shaking_sensitivity, since findPreference returns
      // null when none matches.
      Preference shakerSensitivity = activity.findPreference("shaking_sensitivity");

      if (sosShaker) {
         shakerSensitivity.setEnabled(false);
      } else {
         shakerSensitivity.setEnabled(true);
      }


      return true;
   }
}
