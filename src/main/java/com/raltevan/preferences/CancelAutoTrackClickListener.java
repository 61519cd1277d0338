/*
 * Button handler for PreferencesAutoTrackInterActivity that logs the click and finishes the
 * activity without writing any preference.
 */
package com.raltevan.preferences;

import android.util.Log;
import android.view.View;

class CancelAutoTrackClickListener implements View.OnClickListener {

   final PreferencesAutoTrackInterActivity activity;


   CancelAutoTrackClickListener(PreferencesAutoTrackInterActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      Log.d(activity.tag, "Cancel clicked");
      activity.finish();
   }
}
