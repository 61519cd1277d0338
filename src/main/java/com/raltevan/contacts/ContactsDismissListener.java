/*
 * Dismisses the capture dialog given at construction whenever the bound view is clicked, closing
 * it directly on the dialog rather than through a host activity's removal call.
 */
package com.raltevan.contacts;

import android.view.View;

import com.raltevan.common.CaptureDialog;

/**
 * Class listening to 'Dismiss' clicks.
 * 
 * 
 */

class ContactsDismissListener implements View.OnClickListener {
	private final CaptureDialog dialog;	
	final ContactsFragment fragment;

	ContactsDismissListener(ContactsFragment pContactsFragment, CaptureDialog pCaptureDialog) {
		fragment = pContactsFragment;
		dialog = pCaptureDialog;
	}

	/**
	 * Clicking on Dismiss button
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
