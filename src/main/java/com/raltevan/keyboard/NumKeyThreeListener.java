/*
 * Appends the digit "3" to the numeric fragment's inputView on each click.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeyThreeListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyThreeListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.inputView.append("3");
	}
}
