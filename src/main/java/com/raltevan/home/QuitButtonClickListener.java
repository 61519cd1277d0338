/*
 * Asks for confirmation before the app closes. A tap on the home quit button opens a fullscreen
 * dialog. Its OK button hands off to ConfirmQuitClickListener and its Cancel button to
 * CancelQuitClickListener. Both get this listener, for its fragment, and the dialog they must
 * dismiss.
 */
package com.raltevan.home;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

class QuitButtonClickListener implements View.OnClickListener {

	final HomeFragment homeFragment;

	QuitButtonClickListener(HomeFragment homef) {
		homeFragment = homef;
	}

	@Override
	public void onClick(View view) {
		
		Log.d("Home Fragment", "quitButton clicked");
		
	    // Let's build a Dialog and populate it
	    final CaptureDialog dialog = new CaptureDialog(homeFragment.getActivity(), R.style.CaptureDialogFullscreen);
	    dialog.setContentView(R.layout.dialog_confirm_activity); 
	    TextView text = (TextView) dialog.findViewById(R.id.dialogText);
	    text.setText(homeFragment.getResources().getString(R.string.dialog_confirm_quit));
	    // The buttons are looked up and wired after show(), and a fresh dialog is built on every
	    // tap of the quit button.
	    dialog.show();
	    
	    // Confirm button
	    Button okButton = (Button)dialog.findViewById(R.id.dialogOKButton);
	    okButton.setText(R.string.dialog_OK_text);
	    okButton.setOnClickListener(new ConfirmQuitClickListener(this, dialog));
	    
	    // Cancel button
	    Button cancelButton = (Button)dialog.findViewById(R.id.dialogCancelButton);
	    cancelButton.setText(R.string.dialog_cancel_text);
	    cancelButton.setOnClickListener(new CancelQuitClickListener(this, dialog));
	  }
}
