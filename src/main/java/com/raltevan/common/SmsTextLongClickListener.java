/*
 * Long-press handler on the message text: it speaks the sender, the sms_said string and the body,
 * then calls dismissSms with the message id and thread id, so one long press both reads and
 * dismisses.
 */
package com.raltevan.common;

import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.tools.AppTools;

class SmsTextLongClickListener implements View.OnLongClickListener {
	final PopupFragmentDialog dialog;
	SmsTextLongClickListener(PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public boolean onLongClick(View v) {
		MainActivity mainActivity = (MainActivity) dialog.getActivity();
		mainActivity.speakText(dialog.smsContact + " " + 
				 dialog.getResources().getString(R.string.sms_said) + " " +
				 dialog.smsBody,
				 true);
		AppTools.getInstance().dismissSms(dialog.getActivity(), dialog.smsId, dialog.smsThreadId);
		return true;
	}
}
