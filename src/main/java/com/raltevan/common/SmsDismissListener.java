/*
 * Dismiss handler for the SMS popup: it passes the message id and thread id to the shared app
 * tools dismissSms call, then removes the popup by its tag while the activity is still attached.
 */
package com.raltevan.common;

import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.tools.AppTools;

class SmsDismissListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;
	SmsDismissListener (PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		MainActivity mainActivity = 
				(MainActivity) dialog.getActivity();
		
		AppTools.getInstance().dismissSms(dialog.getActivity(), dialog.smsId, dialog.smsThreadId);
		if (mainActivity != null) {
			Log.d(dialog.logTag, "+++ onClick +++ Removing PopupFragmentDialog from transaction");
			mainActivity.removePopup(dialog.getTag());
		}
	}
}
