/*
 * On each click, hands the string returned by the fragment's getNumber to its positiveListener's
 * onPositiveClick method.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumPositiveButtonClickListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumPositiveButtonClickListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.positiveListener.onPositiveClick(fragment.getNumber());
	}
}
