/*
 * Opens PreferencesPageSelectionActivity from the preferences screen. The dialog_type extra and
 * the request code are both 3, so the result comes back under code 3, apart from the codes 1 and 2
 * used by the reset and quit dialogs.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.preference.Preference;

class PageSelectionClickListener implements Preference.OnPreferenceClickListener
{
   final PreferencesActivity activity;

   PageSelectionClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public boolean onPreferenceClick(final Preference preference) {
      Intent intent = new Intent();

      intent.setClass(PreferencesActivity.appContext, PreferencesPageSelectionActivity.class);
      activity.startActivityForResult(intent.putExtra("dialog_type", 3) , 3);
      return true;
   }
}
