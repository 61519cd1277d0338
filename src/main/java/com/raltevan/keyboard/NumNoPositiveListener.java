/*
 * Handles a positive click by ignoring the number and only logging an error, under the
 * KeyboardNumFragment tag, that the activity supplies no positive listener.
 */
package com.raltevan.keyboard;

import android.util.Log;

// -- DEFAULT POSITIVE BUTTON LISTENER -- //

class NumNoPositiveListener implements NumPositiveButtonListener
{
	final KeyboardNumFragment fragment;

	NumNoPositiveListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	public void onPositiveClick(String number)
	{
		Log.e( "KeyboardNumFragment", "No Positive Button Listener in Activity" );
	}

}
