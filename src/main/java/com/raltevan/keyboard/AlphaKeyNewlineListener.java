/*
 * Forwards each click on this key to the owning fragment's process_key method as a newline string,
 * "\n".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyNewlineListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyNewlineListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "\n" );
	}
}
