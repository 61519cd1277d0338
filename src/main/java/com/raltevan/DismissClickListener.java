/*
 * Click handler that only dismisses the given capture dialog; the stored activity is not used by
 * onClick.
 */
package com.raltevan;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class DismissClickListener implements View.OnClickListener
{
	
	final MainActivity activity;
	private final CaptureDialog dialog;

	DismissClickListener( MainActivity activity, CaptureDialog dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v )
	{
		dialog.dismiss();
	}
}
