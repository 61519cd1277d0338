/*
 * Camera autofocus callback that only writes one info log entry each time a focus attempt
 * completes, whatever its outcome.
 */
package com.raltevan.camera;

import android.hardware.Camera;
import android.util.Log;

class AutoFocusLogger implements Camera.AutoFocusCallback {
	final ZoomCameraActivity activity;
	
	AutoFocusLogger(ZoomCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		Log.i("Zoom Camera Activity","AutoFocusCallBackImpl called!");
	}
}
