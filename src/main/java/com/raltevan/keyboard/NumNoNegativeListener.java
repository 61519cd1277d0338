/*
 * Handles a negative click by ignoring the number and only logging an error under the
 * KeyboardNumFragment tag.
 */
package com.raltevan.keyboard;

import android.util.Log;

class NumNoNegativeListener implements NumNegativeButtonListener
{
	final KeyboardNumFragment fragment;

	NumNoNegativeListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onNegativeClick(String number)
	{
		Log.e( "KeyboardNumFragment", "No Negative Button Listener in Activity" );
	}

}
