package com.raltevan;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system settings where the default home app is chosen or cleared: the home settings
 * from API 21, the application settings before.
 */
class LauncherSettingsClickListener implements View.OnClickListener {
   final DefaultLauncherSelectorActivity activity;

   LauncherSettingsClickListener(DefaultLauncherSelectorActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      Intent settings;
      // ACTION_HOME_SETTINGS exists only from API 21, so older releases fall back to the
      // application settings.
      if (activity.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
         settings = new Intent(Settings.ACTION_HOME_SETTINGS);
      } else {
         settings = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
      }
      activity.startActivity(settings);
      // The selector is finished right away, so going back from settings does not return to it.
      activity.finish();
   }
}
