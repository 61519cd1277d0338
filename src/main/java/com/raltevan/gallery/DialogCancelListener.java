/*
 * Cancel button handler for the photo action dialog: a click only dismisses the dialog and leaves
 * the photo and gallery untouched.
 */
package com.raltevan.gallery;

import android.view.View;
import android.view.View.OnClickListener;

import com.raltevan.common.CaptureDialog;

class DialogCancelListener 
implements OnClickListener {

	final PhotoLongClickListener parent;
	private final CaptureDialog dialog;
	
	DialogCancelListener
	(PhotoLongClickListener _parent, CaptureDialog _dialog) {

		parent = _parent;
		dialog = _dialog;
	}
	
	@Override
	public void onClick(View v) {

		dialog.dismiss();
	}
	
}
