/*
 * Ends the dialog activity from its cancel button with RESULT_CANCELED and an empty intent, so the
 * caller gets no "result" extra. The dialog and button arguments are ignored.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final PreferencesDialogActivity activity;
	
	DialogCancelListener(PreferencesDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent i = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, i);
        activity.finish();
	}

}
