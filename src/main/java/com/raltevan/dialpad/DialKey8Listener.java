/*
 * Click handler for the dial pad's 8 key that adds the digit to the number display.
 */
package com.raltevan.dialpad;

import android.view.View;
import android.view.View.OnClickListener;

import com.raltevan.tools.AutoResizeTextView;

class DialKey8Listener implements OnClickListener {

	private final AutoResizeTextView display;
	final DialpadFragment fragment;
	
	DialKey8Listener(DialpadFragment _frag, AutoResizeTextView _display) {
		fragment = _frag;
		display = _display;
	}
	
	/**
	 * This method is called when the button is pressed
	 */
	@Override
	public void onClick(View v) {
	   // append keeps the text already shown, so pressing 8 twice builds "88".
	   display.append("8");

	}

}
