/*
 * Handles a negative-button click by ignoring the given text and only logging an error, under the
 * KeyboardAlphaFragment tag, that the activity has no listener.
 */
package com.raltevan.keyboard;

import android.util.Log;

class AlphaNoNegativeListener implements NegativeButtonListener
{
	final KeyboardAlphaFragment fragment;

	AlphaNoNegativeListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	public void onAlphaNegativeClick(String text)
	{
		Log.e( "KeyboardAlphaFragment", "No Negative Button Listener in Activity" );
	}

}
