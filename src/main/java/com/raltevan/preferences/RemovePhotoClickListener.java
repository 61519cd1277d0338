package com.raltevan.preferences;

import android.view.View;

/**
 * Listener for remove button on PreferencesBackgroundActivity: the home page goes back to no
 * picture
 */
class RemovePhotoClickListener implements View.OnClickListener {

	final PreferencesBackgroundActivity activity;

	RemovePhotoClickListener(PreferencesBackgroundActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With the path cleared and fullBitmap null, a later save writes nothing.
		activity.saveBackgroundPath("");
		activity.backgroundFile.delete();
		activity.fullBitmap = null;
		activity.thumbnailBitmap = null;
		activity.backgroundPreview.setImageDrawable(null);
	}

}
