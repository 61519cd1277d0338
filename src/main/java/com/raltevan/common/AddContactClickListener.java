package com.raltevan.common;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.contacts.ContactsAddActivity;

/**
 * Class listening to 'Add contact' clicks.
 * 
 * 
 */

class AddContactClickListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;

	AddContactClickListener(PopupFragmentDialog pPopupFragmentDialog) {
		dialog = pPopupFragmentDialog;
	}
	
	/**
	 * Clicking on Add contact button
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// The new screen starts while the popup is still attached; the popup is removed after.
		MainActivity parentMain = (MainActivity) dialog.getActivity();

		/**
		 * Start the Contact Add screen.
		 */
		Intent intent = new Intent();

		Log.d(dialog.logTag, "getActivity = " + dialog.getActivity());

		intent.setClass(dialog.getActivity(), ContactsAddActivity.class);
		// The add screen receives a fixed origin of "DialPad" and the number, which may be null.
		intent.putExtra("called_from", "DialPad");
		intent.putExtra("number", dialog.callNumber);
		dialog.startActivity(intent);

		if (parentMain != null) {
			Log.d(dialog.logTag,
					"+++ onClick +++ Removing PopupFragmentDialog from transaction");

			parentMain.removePopup(dialog.getTag());
		}
	}
}
