package com.raltevan.contacts;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks the contact's photo from the gallery; the image URI comes back under request code 2.
 */
class GalleryClickListener implements View.OnClickListener {
	final ContactsAddActivity activity;

	GalleryClickListener(ContactsAddActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The picked image comes back as a content URI in the result data, under request code 2.
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
	}
}
