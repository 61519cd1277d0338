/*
 * Opens PreferencesDialogActivity with dialog_type 1 under request code 1, so the answer returns
 * to PreferencesActivity with that code.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.preference.Preference;
import android.util.Log;

class ResetDefaultClickListener implements Preference.OnPreferenceClickListener {
   final PreferencesActivity activity;

   ResetDefaultClickListener(PreferencesActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public boolean onPreferenceClick(final Preference preference) {
      Intent intent = new Intent();

      intent.setClass(PreferencesActivity.appContext, PreferencesDialogActivity.class);
      activity.startActivityForResult(intent.putExtra("dialog_type", 1) , 1);
      // The log runs right after the start request, which only queues the new activity, so the
      // dialog is not yet shown at this point.
      Log.i(activity.tag, "reset default 111 +++");

      return true;
   }
}
