/*
 * Appends the digit "2" to the numeric fragment's inputView on each click.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeyTwoListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyTwoListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.inputView.append("2");
	}
}
