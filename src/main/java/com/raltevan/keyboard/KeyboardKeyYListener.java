/*
 * Appends a lowercase y to the keyboard input on each click, through the fragment's shared static
 * appendKey helper.
 */
package com.raltevan.keyboard;

import android.view.View;

class KeyboardKeyYListener implements View.OnClickListener{

	final KeyboardAlphaFragment fragment;
	
	KeyboardKeyYListener(KeyboardAlphaFragment keyAlphaFragment) {
		fragment = keyAlphaFragment;
    }

    @Override
    public void onClick(View view) {
        KeyboardAlphaFragment.appendKey(fragment, "y");
      }
}
