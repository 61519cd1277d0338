package com.raltevan.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Reply button of an sms row; it answers the number shown in the same row.
 */
public class SmsReplyButton extends Button {

	/**
	 * Only the layout constructor is defined, so the button can only be inflated from XML.
	 */
	public SmsReplyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The listener is given this button as its only input.
		setOnClickListener(new ReplyClickListener(this));
	} // SmsReplyButton constructor

} // SmsReplyButton class
