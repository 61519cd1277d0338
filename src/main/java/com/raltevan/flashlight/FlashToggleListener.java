package com.raltevan.flashlight;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.raltevan.R;

import java.io.IOException;

/**
 * Listens to the click on the main button to toggle the flashlight on and off.
 * 
 */
class FlashToggleListener implements OnClickListener{

	/**
	 * Gives access to the camera, button, handler and timeout task kept on the fragment.
	 */
	final FlashlightFragment fragment;
	
	/**
	 * Class constructor
	 * @param _frag		The instance of the {@link FlashlightFragment}
	 */
	FlashToggleListener(FlashlightFragment _frag) {
		fragment = _frag;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View view) {
        Log.d("FlashlightFragment", "clicked");
		
		// Switching flashlight on
		if (FlashlightFragment.flashOn == false) {
	        // Open the back facing camera up front.

	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	            CameraInfo cameraInfo = new CameraInfo();
	            // Stops at the first back camera that opens.
	            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
	                Camera.getCameraInfo(i, cameraInfo);
	                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
	                    try {
	                    	fragment.camera = Camera.open(i);
	                    	break;
	                    } catch (RuntimeException e) {
	                        Log.e("FlashlightFragment", "Camera not available!");
	                    }
	                }
	            }
	            if (fragment.camera != null) {
					// On API 11 and up the torch needs a running preview, which needs a target, so
					// a dummy texture is used.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						try {
							fragment.camera.setPreviewTexture(new SurfaceTexture(0));
							fragment.camera.startPreview();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
	            }
	        }
			// Falls back to the default camera when no back camera opened or the API is below 9.
			if (fragment.camera == null) {
				try {
					fragment.camera = Camera.open();
				} catch (RuntimeException e) {
			        Log.e("FlashlightFragment", "Camera not available!");
				}
			}
			
			if (fragment.camera != null) {
				// The flag is set as soon as the camera opens; a device that reports no flash gives
				// the camera back below and clears it.
				FlashlightFragment.flashOn = true;
				if (fragment.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					Log.d("FlashlightFragment", "Switching flashlight ON");
					Parameters parameters = fragment.camera.getParameters();
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
					fragment.camera.setParameters(parameters);
					fragment.flashButton.setBackgroundResource(R.drawable.flash_on_selector);
					
					// Flashlight is switched off automatically after the
					// timeout value
					fragment.handler = new Handler();
					fragment.turnOffTask = new FlashTimeoutTask(this);
					// Schedules the automatic off after 300000 ms, which is 5 minutes.
					fragment.handler.postDelayed(fragment.turnOffTask, 300000L);
				} else {
					fragment.camera.release();
					fragment.camera = null;
					FlashlightFragment.flashOn = false;
				}
			}
		}
		
		// Switching flashlight off
		else {
			// The button and flag are reset even if the camera was already gone.
			if (fragment.camera != null) {
		        Log.d("FlashlightFragment", "Switching flashlight OFF");
				Parameters parameters = fragment.camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				fragment.camera.setParameters(parameters);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					fragment.camera.stopPreview();
				}
				fragment.camera.release();
				fragment.camera = null;
			}
			fragment.flashButton.setBackgroundResource(R.drawable.flash_off_selector);
			FlashlightFragment.flashOn = false;

			// If timer was running for auto off, stop it
			if (fragment.handler != null) {
				fragment.handler.removeCallbacks(fragment.turnOffTask);
			}
		}
	}

}
