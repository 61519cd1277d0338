/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "Z".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyZListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyZListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "Z" );
	}
}
