/*
 * Forwards surface events to CameraActivity. Creation binds the camera and starts the preview, and
 * the change event that follows calls startPreview, which also sets the previewing flag.
 */
package com.raltevan.camera;

import android.view.SurfaceHolder;

class CameraSurfaceCallback implements SurfaceHolder.Callback
{
	final CameraActivity activity;
	
	CameraSurfaceCallback(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		activity.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		activity.setupPreview();
		if (activity.camera != null)
			activity.camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
	}
}
