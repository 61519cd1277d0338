package com.raltevan.common;

import android.content.Intent;
import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.tools.AppTools;

/**
 * Class listening to long clicks on the popup.
 * 
 * 
 */

class MissedCallLongClickListener implements View.OnLongClickListener {
	/**
	 * The popup whose contact name, call number and dates the long press reads.
	 */
	final PopupFragmentDialog dialog;

	MissedCallLongClickListener(PopupFragmentDialog pPopupFragmentDialog) {
		dialog = pPopupFragmentDialog;
	}

	/**
	 * Long clicking passes the contact name and last call date to the main activity.
	 * 
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public boolean onLongClick(View v) {
		// The spoken text is the name, the last call label and the friendly date, joined by single
		// spaces; null fields are appended as "null".
		StringBuilder text = new StringBuilder();
		// With a name "N" and a date text "D", the result is "N", the last call label, then "D".
		text.append(dialog.contactName);
		text.append(" ");
		text.append(dialog.getResources().getString(R.string.last_call));
		text.append(" ");
		text.append(dialog.callFriendlyDate);

		// Unlike the other listeners there is no null check here, so a detached dialog makes
		// speakText throw.
		MainActivity parentMain = (MainActivity) dialog.getActivity();
		parentMain.speakText(text.toString(), true);
		
		// The call is marked read only after the text is handed to speech.
		AppTools.getInstance().markCallRead(dialog.getActivity(), dialog.callNumber,
				dialog.callDate);
		
		// Sent after marking, so the call log reloads with the call shown as read.
		Intent intent = new Intent("CallLogRefreshList");
		dialog.getActivity().sendBroadcast(intent);

		// Returning true consumes the long click, so no ordinary click follows it.
		return true;
	}
}
