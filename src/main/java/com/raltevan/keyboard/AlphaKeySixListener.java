/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "6".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeySixListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeySixListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "6" );
	}
}
