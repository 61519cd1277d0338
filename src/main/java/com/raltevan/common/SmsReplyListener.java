/*
 * Reply handler for the SMS popup: with a non-empty sender number it opens the SMS sender activity
 * with that number in the "number" extra, then always calls dismissSms with the message id and
 * thread id and removes the popup if attached.
 */
package com.raltevan.common;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.sms.SmsSenderActivity;
import com.raltevan.tools.AppTools;

class SmsReplyListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;
	SmsReplyListener (PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		
		// A null or empty number skips only the compose screen; the dismissal below still runs.
		if (dialog.smsNumber != null && !dialog.smsNumber.equals("")) {
			Intent i = new Intent();
			i.setClass(dialog.getActivity(), SmsSenderActivity.class);
            i.putExtra("number", dialog.smsNumber);
            dialog.startActivity(i);
		} else {
			Log.e("ReplySmsListButton", "Cannot find sms_phonenumber TextView!");
		}
		
		MainActivity mainActivity = 
				(MainActivity) dialog.getActivity();
		AppTools.getInstance().dismissSms(dialog.getActivity(), dialog.smsId, dialog.smsThreadId);
		
		if (mainActivity != null) {
			Log.d(dialog.logTag, "+++ onClick +++ Removing PopupFragmentDialog from transaction");
			mainActivity.removePopup(dialog.getTag());
		}
	}
}
