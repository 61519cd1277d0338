/*
 * Reacts to a change of the location-name learning preference by starting
 * LocationManagementService with a request_location_name extra that carries the new on or off
 * state.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raltevan.localization.LocationManagementService;

class LocationLearningChangeListener implements Preference.OnPreferenceChangeListener
{
   final PreferencesActivity activity;

   LocationLearningChangeListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public boolean onPreferenceChange(final Preference preference, Object newValue) {
      Intent iUpdateLocationsIntent = new Intent(PreferencesActivity.appContext,
            LocationManagementService.class);

      SharedPreferences prefs
            = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
      // The stored value is read before the change is saved, so it is the old setting, and the
      // extra sent is its inverse. For example, a stored false means learning is being switched
      // on, so true is sent.
      boolean nameLearning = prefs.getBoolean("request_location_name", false);

      if (!nameLearning) {
         iUpdateLocationsIntent.putExtra("request_location_name", true);
         Log.d(activity.tag, "Enabling location name learning - onChange");
      } else {
         iUpdateLocationsIntent.putExtra("request_location_name", false);
         Log.d(activity.tag, "Disabling location name learning - onChange");
      }

      activity.startService(iUpdateLocationsIntent);
      // Returning true lets the preference keep the new value.
      return true;
   }
}
