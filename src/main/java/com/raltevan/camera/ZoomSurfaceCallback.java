package com.raltevan.camera;

import android.view.SurfaceHolder;

/**
 * Sets up and starts the magnifier preview once the surface size is known, since the preview
 * size is chosen to fit the surface.
 */
class ZoomSurfaceCallback implements SurfaceHolder.Callback
{
	final ZoomCameraActivity activity;
	
	ZoomSurfaceCallback(ZoomCameraActivity a)
	{
		activity = a;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		// Runs on every size change, so the preview is set up again for each new width and height.
		activity.setupPreview(width, height);
		activity.startPreview();
	}

	/**
	 * Nothing is done here; surfaceChanged follows creation with the size and starts the preview.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
	}
}
