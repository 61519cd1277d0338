/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "X".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyXListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyXListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "X" );
	}
}
