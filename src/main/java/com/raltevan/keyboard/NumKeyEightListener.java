/*
 * Appends the digit "8" to the numeric fragment's inputView each time this key is clicked.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeyEightListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyEightListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.inputView.append("8");
	}
}
