/*
 * Forwards each click on this key to the owning fragment's process_key method with the string "S".
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaKeySListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaKeySListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.process_key( "S" );
	}
}
