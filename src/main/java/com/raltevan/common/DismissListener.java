/*
 * Click handler that logs the press and has the hosting main activity remove the popup by its
 * fragment tag.
 */
package com.raltevan.common;

import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;

class DismissListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;
	
	DismissListener(PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		Log.d(dialog.logTag, "+++ onClick +++ button clicked" +
				", PopupFragmentDialog tag = " + dialog.getTag());
		MainActivity mainActivity = 
				(MainActivity) dialog.getActivity();
		Log.d(dialog.logTag, "+++ onClick +++ dismissing Popup");

		// A detached fragment has no activity; the null check skips removal then, leaving nothing
		// to call removePopup on.
		if (mainActivity != null) {
			Log.d(dialog.logTag, "+++ onClick +++ Removing PopupFragmentDialog from transaction");
			mainActivity.removePopup(dialog.getTag());
		}
	}
}
