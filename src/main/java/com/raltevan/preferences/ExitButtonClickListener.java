package com.raltevan.preferences;

import android.util.Log;
import android.view.View;

/*
 * This class is an OnClickListener to be fired when the user clicks the
 * exit button. It closes the preferences.
 * @see OnClickListener#onClick(View)
 */

class ExitButtonClickListener implements View.OnClickListener {
   final PreferencesActivity activity;

   ExitButtonClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override public void onClick(final View view) {
      // Closes the preferences screen without saving anything else.
      Log.d(activity.tag, "exitButton clicked");
      activity.finish();
   }
}
