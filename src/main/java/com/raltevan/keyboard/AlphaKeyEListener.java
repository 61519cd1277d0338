package com.raltevan.keyboard;

import android.view.View;

/**
 * Sends the key label "E" to the fragment, which owns how input is processed.
 */
class AlphaKeyEListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyEListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// The label is fixed whichever view was clicked, so an instance belongs only on the E key.
		fragment.process_key( "E" );
	}
}
