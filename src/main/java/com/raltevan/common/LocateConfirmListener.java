/*
 * Confirm handler for the remote localization popup: it stops the ring countdown, starts the
 * location service with the popup's call number in the "data" extra, puts back the notification
 * volume and ringer mode saved when the popup was shown, then removes the popup.
 */
package com.raltevan.common;

import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.localization.LocationManagementService;

class LocateConfirmListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;
	LocateConfirmListener(PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Cancelling first keeps the timer's onFinish from also starting the service and restoring
		// audio a second time.
		dialog.countdownTimer.cancel();
		// start service
		Intent service = new Intent(dialog.getActivity(), LocationManagementService.class);
		service.putExtra("data", dialog.callNumber);
		dialog.getActivity().startService(service);
		MainActivity mainActivity = 
				(MainActivity) dialog.getActivity();
		dialog.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, dialog.savedVolume, 0);
		dialog.audioManager.setRingerMode(dialog.savedRingerMode);
		
		if (mainActivity != null) {
			Log.d(dialog.logTag, "+++ onClick +++ Removing PopupFragmentDialog from transaction");
			mainActivity.removePopup(dialog.getTag());
		}
	}
}
