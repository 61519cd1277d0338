/*
 * Long-press handler that has the main activity speak the popup's contact name, the dial_call
 * string resource and the friendly call date, separated by single spaces; returning true consumes
 * the press.
 */
package com.raltevan.common;

import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.R;

class CallLongClickListener implements View.OnLongClickListener {
	final PopupFragmentDialog dialog;
	
	CallLongClickListener(PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onLongClick(View v) {
		MainActivity mainActivity = (MainActivity) dialog.getActivity();
		mainActivity.speakText(dialog.contactName + " " + 
				dialog.getResources().getString(R.string.dial_call) + " " +
				dialog.callFriendlyDate, true);
		return true;
	}
}
