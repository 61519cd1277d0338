/*
 * Shows an alert whose title and message are chosen by the integer extra dialog_type: 1 picks the
 * startup-failure and admin-mode texts, 2 the uninstall-failure texts. dialogCode is set to the
 * same value and is package-visible, so the retry and cancel listeners, which are given this
 * activity, can read it.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;

import com.raltevan.R;

public class PreferencesDialogActivity extends Activity
{
	private int dialogType = 0;
	private String dialogTitle = null;
	private String dialogMessage = null;
	int dialogCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before any content is added to the window, which holds here because the dialog
		// is the only thing shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Read intent extras
		dialogType = getIntent().getExtras().getInt("dialog_type");

		// Any other value, including the 0 that a missing extra reads as, leaves title, message
		// and dialogCode unset.
		if (dialogType == 1)
		{
			dialogTitle = getResources().getString(R.string.startup_failed_title);
			dialogMessage = getResources().getString(R.string.admin_mode_fail_text);
			dialogCode = 1;
		}
		else if (dialogType == 2)
		{
			dialogTitle = getResources().getString(R.string.uninstall_unsuccessful_title);
			dialogMessage = getResources().getString(R.string.uninstall_unsuccessful_text);
			dialogCode = 2;
		}

		showAlert();
	}

	private void showAlert()
	{
		new AlertDialog.Builder(this)
			.setTitle(dialogTitle)
			.setMessage(dialogMessage)
			.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
			.setPositiveButton(getResources().getString(R.string.retry), new DialogOkListener(this))
			.setNegativeButton(getResources().getString(R.string.cancel), new DialogCancelListener(this))
		.show();
	}
}
