/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "V".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyVListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyVListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "V" );
	}
}
