/*
 * Deletes a gallery photo's file when the action dialog's delete button is pressed, then closes
 * that dialog. After a successful delete it updates the media index: a mount broadcast up to Ice
 * Cream Sandwich, a file scan on later versions. It also posts a list-refresh broadcast 1.5
 * seconds later. The gallery's reload flag is raised whether or not the delete worked, and the
 * next finished load turns it into a loader restart.
 */
package com.raltevan.gallery;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.androidquery.AQuery;
import com.raltevan.common.CaptureDialog;

import java.io.File;

/**
 * The listener for the delete operation on the single photo
 * in the gallery.
 * 
 *
 */
class DeletePhotoListener implements OnClickListener {

	private final AQuery holder;
	private final PhotoItem item;
	private final CaptureDialog dialog;
	final PhotoLongClickListener parent;
	
	DeletePhotoListener
	(PhotoLongClickListener _parent, PhotoItem _photoItem, 
			AQuery _holder, CaptureDialog _dialog) {

		parent = _parent;
		item = _photoItem;
		holder = _holder;
		dialog = _dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		String path = item.getPath();
		File f = new File(path);
		
        // If delete is OK ...
        Log.d("PhotoGallery", "Deleting: " + path);
		// delete returns false instead of throwing when the file is missing or cannot be removed,
		// so that case only logs.
		if(f.delete()) {
			
			// Propagate the removal to the MediaStore
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				PhotoAdapter.appContext.
					sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_MOUNTED, 
								Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				PhotoAdapter.appContext.
					sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_MOUNTED, 
							Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			} else {
				MediaScannerConnection.scanFile(v.getContext(), new String[]{f.toString()}, 
						null, new MediaScanListener(this));
			}
			(new Handler()).postDelayed(new RefreshListTask(this), 1500);
			// Drops the image AQuery holds for this path, so the row does not keep showing the
			// deleted photo.
			holder.invalidate(path);
		} else {
	        // Else warn about error
            Log.d("PhotoGallery", "Failure deleting " + path);
		}
		GalleryFragment.requestReload();
		dialog.dismiss();
	}
	
}
