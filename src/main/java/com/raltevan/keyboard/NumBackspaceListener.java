/*
 * Removes the last character of the numeric fragment's inputView on each click, or beeps when the
 * input is already empty.
 */
package com.raltevan.keyboard;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;

class NumBackspaceListener implements View.OnClickListener
{
	final KeyboardNumFragment fragment;
	// One generator beeps for every press of this key.
	private ToneGenerator tg = null;

	NumBackspaceListener( KeyboardNumFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		String curr_num;
		curr_num = fragment.inputView.getText().toString();
		if (curr_num.length() > 0)
		{	// If something to delete
			// Trims one character, so "123" becomes "12"; the length check above keeps substring
			// from being asked for index -1 on an empty string.
			fragment.inputView.setText( curr_num.substring(0, curr_num.length() - 1) );
		}
		else
		{
			// Beep
			if (tg == null)
				tg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
			tg.startTone(ToneGenerator.TONE_PROP_BEEP);
		}
	}
}
