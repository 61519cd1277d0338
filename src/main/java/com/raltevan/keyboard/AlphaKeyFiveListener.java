/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "5".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyFiveListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyFiveListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "5" );
	}
}
