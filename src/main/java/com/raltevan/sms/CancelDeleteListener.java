/*
 * Closes the delete confirmation dialog without deleting anything; it keeps the
 * DeleteSmsClickListener that built it, though onClick uses only the dialog.
 */
package com.raltevan.sms;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class CancelDeleteListener implements View.OnClickListener {
	final DeleteSmsClickListener deleteListener;	
	private final CaptureDialog dialog;
	
	CancelDeleteListener(DeleteSmsClickListener listener, CaptureDialog dialog) {
    	deleteListener = listener;
    	this.dialog = dialog;
    } // CancelDeleteListener constructor
    
    public void onClick(View v) {
    	dialog.dismiss();
    } // CancelDeleteListener::onClick()
} // CancelDeleteListener class
