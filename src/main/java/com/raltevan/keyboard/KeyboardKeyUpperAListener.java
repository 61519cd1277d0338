/*
 * Appends an uppercase A to the keyboard input on each click, through the fragment's shared static
 * appendKey helper.
 */
package com.raltevan.keyboard;

import android.view.View;

class KeyboardKeyUpperAListener implements View.OnClickListener{

	final KeyboardAlphaFragment fragment;
	
	KeyboardKeyUpperAListener(KeyboardAlphaFragment keyAlphaFragment) {
		fragment = keyAlphaFragment;
    }

    @Override
    public void onClick(View view) {
        KeyboardAlphaFragment.appendKey(fragment, "A");
      }
}
