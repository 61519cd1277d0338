/*
 * Opens, with no title bar, a confirmation dialog asking whether to restore the default launcher;
 * the positive button, labelled with the retry string, goes to ClearLauncherDefaultsListener and
 * the negative to CancelDefaultLauncherListener, each given this activity.
 */
package com.raltevan.preferences;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;

import com.raltevan.R;

public class PreferencesRemoveDefaultLauncherActivity extends android.support.v4.app.FragmentActivity
{
	private final String tag = "PreferencesRemoveDefaultLauncherActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Has to run before any content is set, which holds because the dialog is all this screen
		// shows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showConfirmDialog();
	}

	private void showConfirmDialog()
	{
		new AlertDialog.Builder(this)
			.setTitle("Remove Default Launcher")
			.setMessage("Are you sure to restore Android default launcher?")
			.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
			.setPositiveButton(getResources().getString(R.string.retry), new ClearLauncherDefaultsListener(this))
			.setNegativeButton(getResources().getString(R.string.cancel), new CancelDefaultLauncherListener(this))
		.show();
	}
}
