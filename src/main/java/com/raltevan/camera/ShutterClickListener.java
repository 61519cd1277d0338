/*
 * Takes a photo while the preview runs, playing the shutter sound on its own thread.
 */
package com.raltevan.camera;

import android.util.Log;
import android.view.View;

class ShutterClickListener implements View.OnClickListener
{
	final CameraActivity activity;
	
	ShutterClickListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v) 
	{
		if (activity.previewing)
		{
			Log.d("Camera Activity", "Shutter button pressed");
			new ShutterSoundThread(this).start();   /* play the sound */
			activity.camera.takePicture(null, null, activity.pictureCallback);
			// Clearing the flag makes the listener ignore further taps until CameraPictureCallback
			// restarts the preview.
			activity.previewing = false;
		}
	}
}
