/*
 * Appends an uppercase B to the keyboard input on each click, through the fragment's shared static
 * appendKey helper.
 */
package com.raltevan.keyboard;

import android.view.View;

class KeyboardKeyUpperBListener implements View.OnClickListener{

	final KeyboardAlphaFragment fragment;
	
	KeyboardKeyUpperBListener(KeyboardAlphaFragment keyAlphaFragment) {
		fragment = keyAlphaFragment;
    }

    @Override
    public void onClick(View view) {
        KeyboardAlphaFragment.appendKey(fragment, "B");
      }
}
