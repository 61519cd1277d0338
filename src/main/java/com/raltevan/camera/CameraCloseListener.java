/*
 * Click handler that tears down the owning activity's camera and then closes the activity.
 */
package com.raltevan.camera;

import android.view.View;

class CameraCloseListener implements View.OnClickListener {
	final ZoomCameraActivity activity;
	
	CameraCloseListener(ZoomCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// stopPreview runs only while the flag says a preview is active; release always runs, and
		// the flag is cleared after it.
		if (activity.previewing)
			activity.camera.stopPreview();
		
		activity.camera.release();
		activity.previewing = false;
		
		activity.finish();
	}
}
