/*
 * Cancel button handler of PreferencesSOSShakeActivity: it finishes the activity and stores none
 * of the seek bar positions.
 */
package com.raltevan.preferences;

import android.view.View;

class CancelShakeSettingsListener implements View.OnClickListener
{
   final PreferencesSOSShakeActivity activity;

   CancelShakeSettingsListener(PreferencesSOSShakeActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
