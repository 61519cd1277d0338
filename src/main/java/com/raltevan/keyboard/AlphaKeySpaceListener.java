/*
 * Forwards each click on this key to the owning fragment's process_key method as a single space, "
 * ".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeySpaceListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeySpaceListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( " " );
	}
}
