/*
 * Appends the digit "4" to the numeric fragment's inputView on each click.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumKeyFourListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumKeyFourListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.inputView.append("4");
	}
}
