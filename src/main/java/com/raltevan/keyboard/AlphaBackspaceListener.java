package com.raltevan.keyboard;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;

class AlphaBackspaceListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;
	// One generator beeps for every press of this key.
	private ToneGenerator tg = null;

	AlphaBackspaceListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if(fragment.useSecondInput) {
			fragment.currentText = fragment.secondInputView.getText().toString();  // Get current text of the second input
		} else {
			fragment.currentText = fragment.inputView.getText().toString();  // Get current text to process
		}

		// Delete one character
		if(fragment.currentText.length() > 1)
		{
			if(fragment.useSecondInput) {
				// Drops the cursor and the last character, then adds the cursor again: "ab_" becomes
				// "a_".
				fragment.secondInputView.setText( fragment.currentText.substring(0, fragment.currentText.length() - 2) );
				fragment.currentText = fragment.currentText.substring(0, fragment.currentText.length() - 2) + "_";
				fragment.secondInputView.append("_");
			} else {
				fragment.inputView.setText( fragment.currentText.substring(0, fragment.currentText.length() - 2) );
				fragment.currentText = fragment.currentText.substring(0, fragment.currentText.length() - 2) + "_";
				fragment.inputView.append("_");
			}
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
