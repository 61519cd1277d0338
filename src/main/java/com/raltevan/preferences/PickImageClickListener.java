/*
 * A gallery button handler that opens the system picker over external-storage images, with request
 * code 1002 telling its result apart from the camera's 1001.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Listener for the gallery button on PreferencesBackgroundActivity (result 1002)
 */
class PickImageClickListener implements View.OnClickListener {

	final PreferencesBackgroundActivity activity;

	PickImageClickListener(PreferencesBackgroundActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This replaces whatever camera or gallery intent the shared static field held before.
		PreferencesBackgroundActivity.lastIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(PreferencesBackgroundActivity.lastIntent, 1002);
	}

}
