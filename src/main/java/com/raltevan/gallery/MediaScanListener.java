package com.raltevan.gallery;

import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;

/**
 * Nothing depends on the scan result; the refresh is timed separately.
 */
class MediaScanListener implements OnScanCompletedListener {

	final DeletePhotoListener parent;
	
	MediaScanListener(DeletePhotoListener _parent) {
		parent = _parent;
	}

	@Override
	/*
	 *  Nothing to do once the scan is completed.
	 */
	public void onScanCompleted(String path, Uri uri) {
	}
	
}
