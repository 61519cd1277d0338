package com.raltevan.common;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CaptureDialog extends Dialog {
	public CaptureDialog(Context context, int theme) {
		super(context, theme);
		
		//si se activa la opcion de pulsa una vez, no se puede cancelar
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Preference defaults to true, so unless turned off the dialog can't be dismissed by back
		// or outside touch.
		boolean snap = sharedPref.getBoolean("button_capture", true);

		if (snap) {
			setCancelable(false);
		}
	}
}
