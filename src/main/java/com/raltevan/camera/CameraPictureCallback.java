package com.raltevan.camera;

import android.hardware.Camera;

/**
 * Hands a captured JPEG to a background save, then resumes the preview for the next shot.
 */
class CameraPictureCallback implements Camera.PictureCallback
{
	final CameraActivity activity;
	
	CameraPictureCallback(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) 
	{
		/* Launch an asynchronous task to save the picture */
		new SavePhotoTask(activity).execute(data);
		
		/* Restart the preview */
		camera.startPreview();
		activity.previewing = true;
	}
}
