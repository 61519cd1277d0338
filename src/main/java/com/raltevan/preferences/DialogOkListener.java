/*
 * Ends the dialog activity with RESULT_OK and hands back the activity's dialogCode in the "result"
 * extra. Neither the dialog nor the button index passed in is used.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener for OK button on native Dialogs launched by Preferences
 *
 */
class DialogOkListener implements DialogInterface.OnClickListener {

	final PreferencesDialogActivity activity;
	
	DialogOkListener(PreferencesDialogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent i = new Intent();
		// Read at click time, so the extra carries whatever dialogCode holds when the button is
		// pressed.
		i.putExtra("result", activity.dialogCode);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}

}
