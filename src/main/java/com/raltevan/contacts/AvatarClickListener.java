package com.raltevan.contacts;

import android.content.Intent;
import android.view.View;

/**
 * Opens the picture grid; the chosen index comes back under request code 3.
 */
class AvatarClickListener implements View.OnClickListener {
	final ContactsAddActivity activity;

	AvatarClickListener(ContactsAddActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Request code 3 is how the form tells a picture choice apart from camera (1) and gallery
		// (2) results.
		activity.startActivityForResult(new Intent(activity, ContactsAddAvatarActivity.class), 3);
	}
}
