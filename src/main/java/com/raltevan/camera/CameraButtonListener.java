/*
 * Handles the camera launch button. It first broadcasts a local request to release the camera,
 * then opens either the app's own CameraActivity or the system capture screen, depending on the
 * camera_mode preference.
 */
package com.raltevan.camera;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.raltevan.tools.AppTools;

class CameraButtonListener implements View.OnClickListener
{
	final CameraFragment fragment;
	
	CameraButtonListener(CameraFragment f)
	{
		fragment = f;
	}

	@Override
	public void onClick(View v) 
	{
		Log.d("Camera Fragment", "Camera button clicked");
		
		/* Ask for the camera to be released */
		Intent intent = new Intent();
		intent.setAction("com.raltevan.camera.release_camera");
		// Sent through LocalBroadcastManager, so only receivers registered with it in this process
		// get the request.
		LocalBroadcastManager.getInstance( v.getContext() ).sendBroadcast( intent );
			
		// Defaults to true, so the simplified camera is used unless the preference is turned off.
		boolean simpleCamera = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("camera_mode", true);
		if (simpleCamera)
		{
			/* Start Simplified Camera Activity */
			Intent startCameraIntent = new Intent();
			startCameraIntent.setClass(fragment.getActivity(), CameraActivity.class);
			fragment.startActivity(startCameraIntent);
			
			Log.d("Camera Fragment", "Simplified camera started");
		}
		else
		{
			String fileLocation = fragment.getResources().getString(2131362077);
			AppTools.getInstance().prepareFileLocation ( fragment.getActivity(), fileLocation );
			
			/* Start Android System Camera */
			Intent startCamera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The capture result comes back to the fragment's onActivityResult with request code
			// 22.
			fragment.startActivityForResult(startCamera, 22);
			Log.d("Camera Fragment", "Android standard camera started");
		}
	}
}
