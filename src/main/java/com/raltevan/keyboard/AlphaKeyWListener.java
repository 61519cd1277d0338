/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "W".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyWListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyWListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "W" );
	}
}
