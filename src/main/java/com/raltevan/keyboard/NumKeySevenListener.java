/*
 * Appends the digit "7" to the numeric fragment's inputView each time this key is clicked.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeySevenListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeySevenListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.inputView.append("7");
	}
}
