/*
 * Appends the digit "5" to the numeric fragment's inputView on each click.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeyFiveListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyFiveListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.inputView.append("5");
	}
}
