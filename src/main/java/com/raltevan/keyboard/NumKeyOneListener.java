/*
 * Appends the digit "1" to the numeric fragment's inputView each time this keypad key is clicked.
 */
package com.raltevan.keyboard;

import android.view.View;

// -- KEYPAD EVENT LISTENERS -- //

class NumKeyOneListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyOneListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.inputView.append("1");
	}
}
