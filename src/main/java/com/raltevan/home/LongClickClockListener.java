/*
 * Speaks the clock's current text aloud on a long press, through the hosting activity's speakText,
 * so the fragment must be attached to a MainActivity.
 */
package com.raltevan.home;

import android.view.View;
import android.widget.TextView;

import com.raltevan.MainActivity;

class LongClickClockListener implements View.OnLongClickListener{

	private final TextView textView;
	final HomeFragment homeFragment;
	
	LongClickClockListener(HomeFragment homef, TextView tv) {
		homeFragment = homef;
		textView = tv;
    }

    @Override
    public boolean onLongClick(View view) {
    	// Trimmed so leading and trailing whitespace is not passed on to speech.
    	String text = textView.getText().toString().trim();
        ((MainActivity) homeFragment.getActivity()).speakText(text, true);
        // Returning true consumes the long press.
        return true;
      }
}
