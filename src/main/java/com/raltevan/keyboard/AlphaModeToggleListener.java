/*
 * Flips the fragment's keyMode between 1 and 2, leaving any other value as it is, then works on
 * whichever input useSecondInput selects: its text is saved into currentText before updateKeys
 * runs and written back into that same input afterwards.
 */
package com.raltevan.keyboard;

import android.view.View;

class AlphaModeToggleListener implements View.OnClickListener
{
	final KeyboardAlphaFragment fragment;

	AlphaModeToggleListener( KeyboardAlphaFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Switch between key modes 1 and 2
		if(fragment.keyMode == 1) {
			fragment.keyMode = 2;
		} else if(fragment.keyMode == 2) {
			fragment.keyMode = 1;
		}

		// Update input text view
		if(fragment.useSecondInput) {
			fragment.currentText = fragment.secondInputView.getText().toString();
			fragment.updateKeys();
			fragment.secondInputView.setText(fragment.currentText);
		} else {
			fragment.currentText = fragment.inputView.getText().toString();
			fragment.updateKeys();
			fragment.inputView.setText(fragment.currentText);
		}
	}
}
