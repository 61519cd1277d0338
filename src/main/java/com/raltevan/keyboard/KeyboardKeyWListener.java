/*
 * Appends a lowercase w to the keyboard input on each click, through the fragment's shared static
 * appendKey helper.
 */
package com.raltevan.keyboard;

import android.view.View;

class KeyboardKeyWListener implements View.OnClickListener{

	final KeyboardAlphaFragment fragment;
	
	KeyboardKeyWListener(KeyboardAlphaFragment keyAlphaFragment) {
		fragment = keyAlphaFragment;
    }

    @Override
    public void onClick(View view) {
        KeyboardAlphaFragment.appendKey(fragment, "w");
      }
}
