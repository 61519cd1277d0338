package com.raltevan.common;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.tools.AppTools;

/**
 * Class listening to 'Dismiss' clicks.
 * 
 * 
 */

class DismissClickListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;

	DismissClickListener(PopupFragmentDialog pPopupFragmentDialog) {
		dialog = pPopupFragmentDialog;
	}

	/**
	 * Clicking on Dismiss button
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The call log entry is marked read and the refresh broadcast sent before the popup is
		// removed, and both call dialog.getActivity() again without a null check, so a detached
		// dialog fails there before the null guard below is reached.
		MainActivity parentMain = (MainActivity) dialog.getActivity();

		AppTools.getInstance().markCallRead(dialog.getActivity(), dialog.callNumber,
				dialog.callDate);

		Intent intent = new Intent("CallLogRefreshList");
		dialog.getActivity().sendBroadcast(intent);

		if (parentMain != null) {
			Log.d(dialog.logTag,
					"+++ onClick +++ Removing PopupFragmentDialog from transaction");

			// The popup is looked up by this dialog's fragment tag, so the tag must match the one
			// it was shown with.
			parentMain.removePopup(dialog.getTag());
		}

	}
}
