package com.raltevan.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltevan.R;

/**
 * Handles notifications coming from the activity object through the Local
 * Broadcast Manager.
 * 
 */
class ReleaseCameraReceiver extends BroadcastReceiver {
	
	/**
	 * Held so the receiver can reach the fragment's camera and button fields directly.
	 */
	final FlashlightFragment fragment;
	
	/**
	 * Class constructor
	 * @param _frag		The instance of the {@link FlashlightFragment}
	 */
	ReleaseCameraReceiver(FlashlightFragment _frag) {
		fragment = _frag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// if camera was actually on, release it
		if (fragment.camera != null) {
	        Log.d("FlashlightFragment", "Switching flashlight OFF");
			// Releases without switching the flash mode off or stopping preview, unlike the other
			// off paths.
			fragment.camera.release();
			fragment.camera = null;
			FlashlightFragment.flashOn = false;
			// The button may not exist yet if the view was never created.
			if (fragment.flashButton != null) {
				fragment.flashButton.setBackgroundResource(R.drawable.flash_off_selector);
			}
			// The automatic off of this lighting must not put out a later one.
			if (fragment.handler != null) {
				fragment.handler.removeCallbacks(fragment.turnOffTask);
			}
		}
	}

}
