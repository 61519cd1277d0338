/*
 * Appends a "+" sign to the numeric fragment's inputView each time this key is clicked.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeyPlusListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyPlusListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.inputView.append("+");
	}
}
