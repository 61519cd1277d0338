/*
 * A camera button handler that opens the system image-capture screen and expects its result under
 * request code 1001.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Listener for the camera button on PreferencesBackgroundActivity (result 1001)
 */
class CaptureClickListener implements View.OnClickListener {

	final PreferencesBackgroundActivity activity;

	CaptureClickListener(PreferencesBackgroundActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stored in the activity's shared static field before launch; code 1001 marks the camera
		// result in the activity's onActivityResult.
		PreferencesBackgroundActivity.lastIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(PreferencesBackgroundActivity.lastIntent, 1001);
	}

}
