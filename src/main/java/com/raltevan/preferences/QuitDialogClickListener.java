/*
 * Opens PreferencesQuitActivity from the preferences screen, passing dialog_type 2 and using 2 as
 * the request code as well, so the result arrives under that code. The click is reported as
 * handled.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.preference.Preference;

class QuitDialogClickListener implements Preference.OnPreferenceClickListener
{
   final PreferencesActivity activity;

   QuitDialogClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public boolean onPreferenceClick(final Preference preference) {
      Intent intent = new Intent();

      intent.setClass(PreferencesActivity.appContext, PreferencesQuitActivity.class);
      activity.startActivityForResult(intent.putExtra("dialog_type", 2) , 2);
      return true;
   }
}
