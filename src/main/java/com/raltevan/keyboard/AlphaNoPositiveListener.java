package com.raltevan.keyboard;

import android.util.Log;

// -- DEFAULT POSITIVE BUTTON LISTENER -- //

class AlphaNoPositiveListener implements PositiveButtonListener
{
	final KeyboardAlphaFragment fragment;

	AlphaNoPositiveListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	/**
	 * Stands in when the host is no PositiveButtonListener; OK then only logs and the text is
	 * dropped.
	 */
	public void onAlphaPositiveClick(String text)
	{
		Log.e( "KeyboardAlphaFragment", "No Positive Button Listener in Activity" );
	}

}
