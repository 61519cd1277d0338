package com.raltevan.common;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.tools.AppTools;

/**
 * Class listening to 'Call' clicks.
 * 
 * 
 */

class DialClickListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;

	DialClickListener(PopupFragmentDialog pPopupFragmentDialog) {
		dialog = pPopupFragmentDialog;
	}

	/**
	 * Clicking on Call button
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// A null or empty number only logs an error; the entry is still marked read and the popup
		// closed below.
		if ((dialog.callNumber != null) && (dialog.callNumber.equals("") == false)) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			// ACTION_CALL places the call directly rather than opening the dialer, which needs the
			// call permission.
			intent.setData(Uri.parse("tel:" + dialog.callNumber));

			dialog.startActivity(intent);	
		}
		else
		{
			Log.e(dialog.logTag, "dialPhone is not set");			
		}
		
		// The activity is read after the call is started, and the entry marking and broadcast
		// assume it is still attached.
		MainActivity parentMain = (MainActivity) dialog.getActivity();
		
		AppTools.getInstance().markCallRead(dialog.getActivity(), dialog.callNumber,
				dialog.callDate);
		
		Intent intent = new Intent("CallLogRefreshList");
		dialog.getActivity().sendBroadcast(intent);
		
		if (parentMain != null) {
			Log.d(dialog.logTag, "+++ onClick +++ Removing PopupFragmentDialog from transaction");

			parentMain.removePopup(dialog.getTag());
		}
	}
}
