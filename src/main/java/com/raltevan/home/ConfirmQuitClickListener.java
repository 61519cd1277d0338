package com.raltevan.home;

import android.util.Log;
import android.view.View;

import com.raltevan.common.CaptureDialog;

/**
 * Dismisses the dialog first, then finishes the activity that hosts the home fragment.
 */
class ConfirmQuitClickListener implements View.OnClickListener {

	// Let's keep a reference to the CaptureDialog, to be able to dismiss it
	private final CaptureDialog dialog;
	final QuitButtonClickListener quitListener;

	ConfirmQuitClickListener(QuitButtonClickListener quitButtonListener, CaptureDialog d) {
		quitListener = quitButtonListener;
		dialog = d;
	}

	@Override
	public void onClick(View view) {

		// Close the Dialog
		dialog.dismiss();
		
		// Let's just finish the activity
		Log.d("Home Fragment", "Quitting Raltevan");
		// Finishing the activity closes the app screen; getActivity() returns null if the fragment
		// is detached.
		quitListener.homeFragment.getActivity().finish();
	}
}
