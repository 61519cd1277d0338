/*
 * Countdown behind the remote localization popup: each tick updates the countdown label and beeps,
 * and when it runs out it starts the location service with the call number, restores the saved
 * audio settings and removes the popup. The beep generator is created at full volume on the
 * notification stream and must be freed through release once the timer stops.
 */
package com.raltevan.common;

import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.localization.LocationManagementService;

class RingCountdownTimer extends CountDownTimer {
	final PopupFragmentDialog dialog;
	private ToneGenerator tone;
	
	RingCountdownTimer(PopupFragmentDialog dialog, long startTime, long interval) {
		super(startTime, interval);
		this.tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
		this.dialog = dialog;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates the remaining milliseconds, e.g. 59000 gives 59 and shows
		// "59s!" with a short beep, while the last tick below 2000 ms gives 1 or 0 and plays the
		// other beep without updating the label.
		int seconds = (int) (millisUntilFinished / 1000);

		if(seconds > 1) {
			((TextView)dialog.rootView.findViewById(R.id.locate_tv_countdown)).setText(dialog.getResources().getString(R.string.string_locate_ringing_in) + " " + seconds + "s!");
			tone.startTone(ToneGenerator.TONE_PROP_BEEP);
		} else {
			tone.startTone(ToneGenerator.TONE_PROP_BEEP2);
		}
	}
	
	/**
	 * Frees the beep generator once the countdown is over or cancelled.
	 */
	void release() {
		tone.release();
	}
	
	@Override
	public void onFinish() {	
		//start service
		Intent service = new Intent(dialog.getActivity(), LocationManagementService.class);
		service.putExtra("data", dialog.callNumber);
		dialog.getActivity().startService(service);
		MainActivity mainActivity = 
				(MainActivity) dialog.getActivity();
		// Audio is restored only after the service start, matching the confirm button's order.
		dialog.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, dialog.savedVolume, 0);
		dialog.audioManager.setRingerMode(dialog.savedRingerMode);
		
		if (mainActivity != null) {
			Log.d(dialog.logTag, "+++ onClick +++ Removing PopupFragmentDialog from transaction");
			mainActivity.removePopup(dialog.getTag());
		}
	}
}
