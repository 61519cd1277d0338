/*
 * Appends the digit "0" to the numeric fragment's inputView each time this key is clicked.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeyZeroListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyZeroListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.inputView.append("0");
	}
}
