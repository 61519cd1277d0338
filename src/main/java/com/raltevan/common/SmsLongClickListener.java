/*
 * Long-press handler that has the main activity speak the sender, the sms_said string and the
 * message body, separated by spaces, and consumes the press.
 */
package com.raltevan.common;

import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.R;

class SmsLongClickListener implements View.OnLongClickListener {
	final PopupFragmentDialog dialog;
	SmsLongClickListener (PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public boolean onLongClick(View v) {
		MainActivity mainActivity = (MainActivity) dialog.getActivity();
		mainActivity.speakText(dialog.smsContact + " " + 
					 dialog.getResources().getString(R.string.sms_said) + " " +
					 dialog.smsBody, 
					 true);
		return true;
	}
}
