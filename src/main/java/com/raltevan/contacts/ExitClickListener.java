/*
 * Closes the contact form activity on click; no result is set, so nothing is saved.
 */
package com.raltevan.contacts;

import android.view.View;

/**
 * Leaves the contact form without saving.
 */
class ExitClickListener implements View.OnClickListener {
	final ContactsAddActivity activity;

	ExitClickListener(ContactsAddActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
