package com.raltevan.gallery;

/**
 * Requests the re-initialization of the photo gallery loader, causing
 * a reload of the Photo Gallery.
 * 
 *
 */
class ReloadLoaderTask implements Runnable {
	
	/**
	 * Supplies the loader manager that owns loader 5.
	 */
	final GalleryFragment fragment;		// The instance of the running GalleryFragment
	/**
	 * Receives the loader callbacks after the restart.
	 */
	private final GalleryFragment reloadFragment;	// The instance of the GalleryFragment to reload
	
	ReloadLoaderTask(GalleryFragment _frag, GalleryFragment _reloadFrag) {
		fragment = _frag;
		reloadFragment = _reloadFrag;
	}

	@Override
	public void run() {
		// Restarting with id 5 drops the old result and runs a fresh query.
		fragment.getLoaderManager().restartLoader(5, null, reloadFragment);
	}
}
