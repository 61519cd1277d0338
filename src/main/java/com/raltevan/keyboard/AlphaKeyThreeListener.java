/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "3".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyThreeListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyThreeListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "3" );
	}
}
