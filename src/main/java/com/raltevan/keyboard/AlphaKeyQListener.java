package com.raltevan.keyboard;

import android.view.View;

/**
 * Sends the key label "Q" to the fragment, which owns how input is processed.
 */
class AlphaKeyQListener implements View.OnClickListener
{
	/**
	 * Set once per listener; the fragment must outlive the button it is attached to.
	 */
	final KeyboardAlphaFragment fragment;

	AlphaKeyQListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Appended as given, just before the "_" cursor; the clicked view is ignored.
		fragment.process_key( "Q" );
	}
}
