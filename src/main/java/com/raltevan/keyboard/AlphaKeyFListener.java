package com.raltevan.keyboard;

import android.view.View;

/**
 * Sends the key label "F" to the fragment, which owns how input is processed.
 */
class AlphaKeyFListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyFListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// The label is fixed whichever view was clicked, so an instance belongs only on the F key.
		fragment.process_key( "F" );
	}
}
