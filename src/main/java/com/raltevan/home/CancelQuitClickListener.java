package com.raltevan.home;

import android.view.View;

import com.raltevan.common.CaptureDialog;

/**
 * Dismisses the dialog and leaves the activity running.
 */
class CancelQuitClickListener implements View.OnClickListener {

	// Let's keep a reference to the CaptureDialog, to be able to dismiss it
	private final CaptureDialog dialog;
	final QuitButtonClickListener quitListener;

	CancelQuitClickListener(QuitButtonClickListener quitButtonListener, CaptureDialog d) {
		quitListener = quitButtonListener;
		dialog = d;
	}

	@Override
	public void onClick(View view) {

		// Close the Dialog and do nothing else
		dialog.dismiss();
	}
}
