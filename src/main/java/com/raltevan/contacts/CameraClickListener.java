package com.raltevan.contacts;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes the contact's photo with the camera; the picture comes back under request code 1.
 */
class CameraClickListener implements View.OnClickListener {
	final ContactsAddActivity activity;

	CameraClickListener(ContactsAddActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// No output URI is given, so the camera app returns only a small bitmap in the result
		// data.
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}
}
