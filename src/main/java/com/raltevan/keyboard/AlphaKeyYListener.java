/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "Y".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyYListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyYListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "Y" );
	}
}
