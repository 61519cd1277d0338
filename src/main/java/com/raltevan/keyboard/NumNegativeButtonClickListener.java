/*
 * Forwards each click to the fragment's negativeListener, always passing null rather than the
 * number typed so far.
 */
package com.raltevan.keyboard;

import android.view.View;

class NumNegativeButtonClickListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;

	NumNegativeButtonClickListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.negativeListener.onNegativeClick(null);
	}
}
