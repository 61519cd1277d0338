/*
 * Passes a tap on the clear key to the fragment's negative-button handler with a null view, so
 * both share one code path.
 */
package com.raltevan.keyboard;

import android.view.View;

class KeyboardClearListener implements View.OnClickListener{

	final KeyboardAlphaFragment fragment;
	
	KeyboardClearListener(KeyboardAlphaFragment keyAlphaFragment) {
		fragment = keyAlphaFragment;
    }

    @Override
    public void onClick(View view) {
  	  // Let the negative button listener handle it
  	  fragment.negativeButtonListener.onAlphaNegativeClick(null);
      }
}
