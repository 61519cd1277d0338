/*
 * Appends the digit "6" to the numeric fragment's inputView each time this keypad key is clicked.
 */
package com.raltevan.keyboard;

import android.view.View;

// -- KEYPAD EVENT LISTENERS -- //

class NumKeySixListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeySixListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.inputView.append("6");
	}
}
