/*
 * Click handler that dismisses the given capture dialog, logs under the activity's logTag, then
 * finishes that activity, closing the screen.
 */
package com.raltevan;

import android.util.Log;
import android.view.View;

import com.raltevan.common.CaptureDialog;

class QuitClickListener implements View.OnClickListener
{
	final MainActivity activity;
	private final CaptureDialog dialog;

	QuitClickListener( MainActivity activity, CaptureDialog dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v )
	{
		dialog.dismiss();
		Log.d( activity.logTag, "Quitting Raltevan" );
		activity.finish();
	}
}
