/*
 * Forwards each click on this keypad key to the owning fragment's process_key method with the
 * string "1".
 */
package com.raltevan.keyboard;

import android.view.View;

// -- KEYPAD EVENT LISTENERS -- //

class AlphaKeyOneListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyOneListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "1" );
	}
}
