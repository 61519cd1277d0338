/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "0".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyZeroListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyZeroListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "0" );
	}
}
