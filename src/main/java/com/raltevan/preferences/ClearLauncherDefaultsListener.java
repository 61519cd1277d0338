package com.raltevan.preferences;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import com.raltevan.FakeHome;

/*
 * Dialog listener that clears the default launcher choice and closes the activity.
 */
class ClearLauncherDefaultsListener implements DialogInterface.OnClickListener {

   final PreferencesRemoveDefaultLauncherActivity activity;


   ClearLauncherDefaultsListener(PreferencesRemoveDefaultLauncherActivity activity)
   {
      this.activity = activity;
   }


   /**
    * The DialogInterface.OnClickListener interface needs the dialog and button arguments, but this
    * handler does not use them.
    */
   @Override
   public void onClick(final DialogInterface dialog, final int arg1)
   {
      /* The following lines clean the default home application
       * set by the user
       */
      ComponentName fakeHome = new ComponentName(activity.getPackageName(),
            FakeHome.class.getName());
      // Resetting FakeHome to its default enabled state and clearing this package's preferred
      // activities removes this app's claim to be the default launcher.
      PackageManager pManager = activity.getPackageManager();
      pManager.setComponentEnabledSetting(
            fakeHome, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
      pManager.clearPackagePreferredActivities(
            activity.getPackageName());

      Log.w("PreferencesRemoveDefaultLauncherActivity", "Cleaned the default launcher list!");

      // The activity closes after the changes are applied, and no confirmation is shown.
      activity.finish();
   }
}
