package com.raltevan.keyboard;

import android.view.View;

/**
 * Sends the key label "H" to the fragment, which owns how input is processed.
 */
class AlphaKeyHListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyHListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// The label is fixed whichever view was clicked, so an instance belongs only on the H key.
		fragment.process_key( "H" );
	}
}
