/*
 * Opens SmsSenderActivity with the phone number taken from the sms_phonenumber TextView in the
 * clicked button's row, passed as the "number" extra.
 */
package com.raltevan.sms;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raltevan.R;

class ReplyClickListener implements View.OnClickListener {
	final SmsReplyButton replyButton;

	ReplyClickListener(SmsReplyButton button) {
		this.replyButton = button;
	} // ReplyClickListener constructor

	@Override
	public void onClick(View v) {
		String number = "";
		View parent = (View) v.getParent();
		TextView numberTextView = (TextView) parent.findViewById(R.id.sms_phonenumber);
		if (numberTextView != null)
			number = (String) numberTextView.getText();
		else
			Log.e("ReplySmsListButton", "Cannot find sms_phonenumber TextView!");						    	
		
		// If that TextView is missing, the activity still starts, with an empty number.
		Intent i = new Intent();
		i.setClass(replyButton.getContext(), SmsSenderActivity.class);
		i.putExtra("number", number);
		replyButton.getContext().startActivity(i);
	} // ReplyClickListener::onClick()

} // ReplyClickListener class
