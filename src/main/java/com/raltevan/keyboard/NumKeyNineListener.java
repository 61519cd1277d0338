/*
 * Appends the digit "9" to the numeric fragment's inputView each time this key is clicked.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeyNineListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyNineListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.inputView.append("9");
	}
}
