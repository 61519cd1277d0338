package com.raltevan.gallery;

import android.util.Log;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.Button;

import com.androidquery.AQuery;
import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

/**
 * The listener to the long click on each item in the gallery
 * 
 *
 */
class PhotoLongClickListener implements OnLongClickListener {
	 
	/**
	 * Passed on to the delete action so it can reach the image cache for this row.
	 */
	private final AQuery holder;
	private final PhotoItem item;
	final PhotoAdapter adapter;

	PhotoLongClickListener 
	(PhotoAdapter _adapter, PhotoItem _photoItem, AQuery _holder) {
		adapter = _adapter;
		item = _photoItem;
		holder = _holder;
	}
	/**
	 * Method executed on long click: shows the dialog
	 * with the actions on the photo.
	 */
	@Override
	public boolean onLongClick(View v) {

		Log.d("PhotoGallery", "Entering onItemLongClick");
	
		// Uses the static adapter context, which must be an activity context for a dialog to show.
		CaptureDialog dialog = 
				new CaptureDialog(
						PhotoAdapter.appContext,
						R.style.CustomDialogTheme);
		
		// The layout is set before show so the button lookups below find their views.
		dialog.setContentView(R.layout.dialog_user);
		dialog.show();
	
		// Delete button
		Button deleteButton = (Button)
				dialog.findViewById(R.id.main_delete);
		deleteButton.setOnClickListener(
				new DeletePhotoListener(this, 
						item, holder, dialog));
	
		// Drag button, hidden
		Button dragButton = (Button) 
				dialog.findViewById(R.id.main_drag);
		dragButton.setOnClickListener(
				new DialogDismissListener(this, dialog));
		// Still wired to a dismiss listener even though it is hidden.
		dragButton.setVisibility(View.GONE);
	
		// Cancel button
		Button cancelButton = (Button) 
				dialog.findViewById(R.id.main_cancel);
		cancelButton.setOnClickListener(
				new DialogCancelListener(this, dialog));
		
		// ALWAYS return true to extinguish the event here
		return true;
	}
 
}
