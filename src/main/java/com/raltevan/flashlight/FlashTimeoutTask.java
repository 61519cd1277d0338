package com.raltevan.flashlight;

import android.hardware.Camera.Parameters;
import android.os.Build;
import android.util.Log;

import com.raltevan.R;

/**
 * The worker for delayed shutoff of the flash light
 * 
 */
class FlashTimeoutTask implements Runnable {

	/**
	 * Reached through the listener to get at the fragment's fields.
	 */
	final FlashToggleListener clickListener;
	
	/**
	 * Class constructor
	 * @param _cl the listener instance
	 */
	FlashTimeoutTask(FlashToggleListener _cl) {
		clickListener = _cl;
	}
	
	/**
	 * The worker for the run() method
	 */
	@Override
	public void run() {
		// If camera was actually on, turn it off
		if (clickListener.fragment.camera != null) {
	        Log.d("FlashlightFragment", "Switching flashlight OFF");
			Parameters parameters = clickListener.fragment.camera.getParameters();
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			clickListener.fragment.camera.setParameters(parameters);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				clickListener.fragment.camera.stopPreview();
			}
			clickListener.fragment.camera.release();
			clickListener.fragment.camera = null;
		}
		clickListener.fragment.flashButton.setBackgroundResource(R.drawable.flash_off_selector);
		FlashlightFragment.flashOn = false;
		// Cleared so a later off click does not try to remove a task that has already run.
		clickListener.fragment.handler = null;
	}
}
