/*
 * Closes the popup on a click by asking the host MainActivity to remove it by the dialog's tag;
 * unlike the other popup listeners, it marks no call read and sends no broadcast.
 */
package com.raltevan.common;

import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;

/**
 * Class listening to 'Close' clicks.
 * 
 * 
 */

class CloseClickListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;

	CloseClickListener(PopupFragmentDialog pPopupFragmentDialog) {
		dialog = pPopupFragmentDialog;
	}


	/**
	 * Clicking on Close button
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		MainActivity parentMain =(MainActivity) dialog.getActivity();
		
		// getActivity() returns null once the dialog is detached, so the removal is then skipped
		// rather than failing.
		if(parentMain != null)
		{
			Log.d(dialog.logTag, "+++ onClick +++ Removing PopupFragmentDialog from transaction");

			parentMain.removePopup(dialog.getTag());
		}
	}
}
