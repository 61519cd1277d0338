/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "%".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeyPercentListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeyPercentListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "%" );
	}
}
