package com.raltevan.contacts;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Save button of the contact form. In demo mode the demo list takes the contact; otherwise the
 * contacts provider does.
 */
class ContactSubmitListener implements View.OnClickListener {
	final ContactsAddActivity activity;
	private final SharedPreferences sharedPref;

	ContactSubmitListener(ContactsAddActivity activity, SharedPreferences sharedPref) {
		this.activity = activity;
		this.sharedPref = sharedPref;
	}

	public void onClick(View view) {
		// Demo mode is on when the preference was never stored.
		if (sharedPref.getBoolean("enable_demomode", true)) {
			// An edit also passes the contact's current name; adding sends only the entered name
			// and number.
			if (activity.calledFrom.equals("EditContact")) {
				activity.submitWithExtra(activity.contactName);
			} else {
				activity.submitNameAndNumber();
			}
		} else {
			activity.saveContact();
		}
		// The form closes after any of the three paths.
		activity.finish();
	}
}
