/*
 * Closes the camera screen: it stops any running preview, releases the camera, broadcasts
 * "GalleryRefreshList" so listening components reload, then finishes the activity.
 */
package com.raltevan.camera;

import android.content.Intent;
import android.view.View;

class GalleryClickListener implements View.OnClickListener
{
	final CameraActivity activity;
	
	GalleryClickListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v) 
	{
		if (activity.previewing)
			activity.camera.stopPreview();
		activity.camera.release();
		activity.previewing = false;

		Intent intent = new Intent("GalleryRefreshList");
		activity.sendBroadcast(intent);
			
		activity.finish();
	}
}
