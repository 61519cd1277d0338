/*
 * Speaks a button's label aloud when it is long-pressed, using the speech method of the hosting
 * MainActivity.
 */
package com.raltevan.preferences;

import android.view.View;
import android.widget.Button;

import com.raltevan.MainActivity;

class SpeakOnLongClickListener implements View.OnLongClickListener {

	final PreferencesFragment fragment;
	private final Button button;
	
	SpeakOnLongClickListener(PreferencesFragment fragment, Button button){
		this.fragment = fragment;
		this.button = button;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// The label is read at press time and trimmed, so text changed after setup is spoken.
		String text = button.getText().toString().trim();
		((MainActivity)fragment.getActivity()).speakText(text, true);
		// Returning true consumes the long press, so no ordinary click is delivered after it.
		return true;
	}

}
