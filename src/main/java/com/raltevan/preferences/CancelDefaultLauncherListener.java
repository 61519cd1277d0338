/*
 * Keeps the PreferencesRemoveDefaultLauncherActivity that shows the dialog. Whichever button index
 * arrives is ignored, and the click only finishes that activity.
 */
package com.raltevan.preferences;

import android.content.DialogInterface;

/*
 * Dialog listener that closes the activity without changing anything.
 */
class CancelDefaultLauncherListener implements DialogInterface.OnClickListener {

   final PreferencesRemoveDefaultLauncherActivity activity;


   CancelDefaultLauncherListener(PreferencesRemoveDefaultLauncherActivity activity)
   {
      this.activity = activity;
   }


   @Override
   public void onClick(final DialogInterface dialog, final int arg1)
   {
      activity.finish();
   }
}
