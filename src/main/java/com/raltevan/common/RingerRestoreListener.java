/*
 * Handler for the don't-ring button of the localization popup: it cancels the countdown so no
 * service starts and no more beeps sound, puts back the saved notification volume and ringer mode,
 * then removes the popup while the activity is attached.
 */
package com.raltevan.common;

import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;

class RingerRestoreListener implements View.OnClickListener {
	final PopupFragmentDialog dialog;
	RingerRestoreListener(PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.countdownTimer.cancel();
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
