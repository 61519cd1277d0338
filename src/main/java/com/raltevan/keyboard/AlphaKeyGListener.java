package com.raltevan.keyboard;

import android.view.View;

/**
 * Sends the key label "G" to the fragment, which owns how input is processed.
 */
class AlphaKeyGListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyGListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// The label is fixed whichever view was clicked, so an instance belongs only on the G key.
		fragment.process_key( "G" );
	}
}
