package com.raltevan.keyboard;

import android.view.View;

/**
 * Flips keyMode between 1 and 2; any other value stays unchanged, but the keys are still
 * refreshed.
 */
class KeyboardModeToggleListener implements View.OnClickListener{

	final KeyboardAlphaFragment fragment;
	
	KeyboardModeToggleListener(KeyboardAlphaFragment keyAlphaFragment) {
		fragment = keyAlphaFragment;
    }

    @Override
    public void onClick(View view) {
  	  // Toggle between key modes 1 and 2
  	  if (fragment.keyMode == 1)
  			fragment.keyMode = 2;
  		else if (fragment.keyMode == 2)
  			fragment.keyMode = 1;
  	  
    	  // The text is saved before updateKeys and written back after, so the active field keeps
    	  // its content across the key switch.
    	  if (fragment.useSecondInput) {
  			fragment.currentText = fragment.secondInputView.getText().toString();
  			fragment.updateKeys();
  			fragment.secondInputView.setText(fragment.currentText);
  		}
  		else {
  			fragment.currentText = fragment.inputView.getText().toString();
  			fragment.updateKeys();
  			fragment.inputView.setText(fragment.currentText);
  		}
      }
}
