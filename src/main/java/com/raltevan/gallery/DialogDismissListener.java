/*
 * Handler for the hidden drag button of the photo action dialog: a click only closes the dialog
 * and never touches the photo.
 */
package com.raltevan.gallery;

import android.view.View;
import android.view.View.OnClickListener;

import com.raltevan.common.CaptureDialog;

class DialogDismissListener 
implements OnClickListener {

	final PhotoLongClickListener parent;
	private final CaptureDialog dialog;
	
	DialogDismissListener
	(PhotoLongClickListener _parent, CaptureDialog _dialog) {

		parent = _parent;
		dialog = _dialog;

	}
	
	@Override
	public void onClick(View v) {
		// I close the dialog
		dialog.dismiss();
	}
	
}
