package com.raltevan.gallery;

import android.content.Intent;

/**
 * Sends the broadcast that asks for the refresh of the gallery list
 * after the media has been deleted, through the delayed runnable.
 * 
 */
class RefreshListTask implements Runnable {
	
	/**
	 * Kept but not used while running.
	 */
	final DeletePhotoListener parent;
	
	RefreshListTask(DeletePhotoListener _parent) {
		parent = _parent;
	}

	@Override
	public void run() {
		// The action is a plain string, so any receiver must register for exactly this name.
		Intent intent = new Intent("GalleryRefreshList");
		// Sent as a global broadcast through the static adapter context, not through the local
		// broadcast manager.
		PhotoAdapter.appContext.sendBroadcast(intent);
	}
	
}
