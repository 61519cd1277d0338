/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "R".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyRListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyRListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "R" );
	}
}
