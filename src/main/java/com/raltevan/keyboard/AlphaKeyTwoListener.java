/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "2".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyTwoListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyTwoListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "2" );
	}
}
