/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "7".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeySevenListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeySevenListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "7" );
	}
}
