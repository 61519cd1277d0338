package com.raltevan.camera;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

/**
 * Opens the magnifier, after asking any current holder to free the camera.
 */
class MagnifierButtonListener implements View.OnClickListener
{
	final CameraFragment fragment;
	
	MagnifierButtonListener(CameraFragment f)
	{
		fragment = f;
	}

	@Override
	public void onClick(View v) 
	{
		Log.d("Camera Fragment", "Magnifier button clicked");
		
		/* Ask for the camera to be released */
		LocalBroadcastManager.getInstance( v.getContext() ).sendBroadcast( new Intent("com.raltevan.camera.release_camera") );
		
		Intent startZoomIntent = new Intent();
		// The fragment's activity is used as context, so the fragment must be attached when
		// clicked.
		startZoomIntent.setClass(fragment.getActivity(), ZoomCameraActivity.class);
		fragment.startActivity(startZoomIntent);
	}
}
