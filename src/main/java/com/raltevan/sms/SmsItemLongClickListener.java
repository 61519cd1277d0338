/*
 * Reads a long-pressed row's contact name and message text and asks the main activity to speak
 * them, joined by a localized string. It returns true so the list treats the long press as
 * consumed.
 */
package com.raltevan.sms;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;

class SmsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SmsFragment fragment;

	SmsItemLongClickListener(SmsFragment fragment) { 
		this.fragment = fragment;
	} // SmsItemLongClickListener constructor

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.d("Sms Fragment", "Entering onItemLongClick");
		// Both TextViews must exist in the row layout; a missing one throws here.
		String name = ((TextView) view.findViewById(R.id.sms_contactname)).getText().toString();
		String message = ((TextView) view.findViewById(R.id.sms_message)).getText().toString();
		((MainActivity) fragment.getActivity()).speakText(name + " " + fragment.getResources().getString(R.string.str_from_me) + "." + message, true);
		return true;
	} // SmsItemLongClickListener::onItemLongClick()

} // SmsItemLongClickListener class
