package com.raltevan.keyboard;

import android.view.View;

/**
 * Passes the fragment's current text, without the trailing "_" cursor, to the positive listener.
 */
class AlphaPositiveButtonClickListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaPositiveButtonClickListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		// The listener is read at click time, so onAttach must have set it before any click
		// arrives.
		fragment.positiveButtonListener.onAlphaPositiveClick(fragment.getTypedText());
	}
}
