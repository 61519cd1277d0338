package com.raltevan.gallery;

/**
 * Notifies the adapter that its data has changed so that
 * items rendering is updated. Used only in case of forced data reload.
 * 
 */
class NotifyAdapterTask implements Runnable {
	
	/**
	 * Held but not read; the static adapter is used instead.
	 */
	final GalleryFragment fragment;	// The instance of the running GalleryFragment
	
	NotifyAdapterTask(GalleryFragment _frag) {
		fragment = _frag;
	}

	@Override
	public void run() {
		// Acts on the static adapter, which is the one the most recent fragment created.
		GalleryFragment.adapter.notifyDataSetChanged();
	}
}
