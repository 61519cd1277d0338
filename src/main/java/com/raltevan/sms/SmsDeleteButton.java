package com.raltevan.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Delete button of an sms row; it deletes the message whose ids are shown in the same row.
 */
public class SmsDeleteButton extends Button {

	public SmsDeleteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Wired in the constructor, so each button inflated from the row layout deletes with no
		// further setup.
		setOnClickListener(new DeleteSmsClickListener(this));
	} // SmsDeleteButton constructor

} // SmsDeleteButton class
