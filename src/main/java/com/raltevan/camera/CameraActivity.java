/*
 * Runs a landscape preview of the rear camera, with a shutter button that saves JPEG photos and a
 * gallery button that leaves the screen. The camera is opened in onResume and released in onPause.
 * setupPreview binds the camera to the surface and sets the JPEG format once, and startPreview
 * runs only after that has happened. The camera, the previewing flag, the rotation setting and the
 * photo bytes are package-visible because the surface callback, click listeners, picture callback
 * and save task read or change them.
 */
package com.raltevan.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.raltevan.R;

public class CameraActivity extends Activity {

	private SurfaceView previewView = null;
	private SurfaceHolder previewHolder = null;
	Camera camera = null;
	/**
	 * True only while the preview runs; the shutter takes a picture only when this is set.
	 */
	boolean previewing = false;
	/**
	 * Stays true after the first setup, so a later onResume starts the preview at once instead of
	 * waiting for the surface callback.
	 */
	private boolean formatSet = false;
	private Button captureButton = null;
	boolean rotatePhoto = false;
	byte[] photoData;
	
	SurfaceHolder.Callback surfaceCallback = new CameraSurfaceCallback(this);
	Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean buttonCamera = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("button_capture", true);
		
		/* Disable the back key if button_capture */
		if ((keyCode == KeyEvent.KEYCODE_BACK) && buttonCamera)
		{
			// Returning true consumes the back key, so it does not close the activity.
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903046);
		
		/* Set landscape orientation for this Activity */
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Log.d("Camera Activity", "onCreate");
		
        /* Get the shared preferences */
		rotatePhoto = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("camera_photo_rotation", false);
		
		previewView = (SurfaceView)findViewById(R.id.camera_preview);
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(surfaceCallback);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		captureButton = (Button)findViewById(R.id.capture_button);
		captureButton.setOnClickListener(new ShutterClickListener(this));
		
		captureButton = (Button)findViewById(R.id.gallery_button);
		captureButton.setOnClickListener(new GalleryClickListener(this));
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onResume()
	{
		super.onResume();

		/* Add the window lock flags if needed */
		boolean screenLock = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screen_lock", true);
		if (!screenLock)
		{
			// Added only when the screen_lock preference is off: the activity shows above the lock
			// screen and asks for the keyguard to be dismissed.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}

		/* Get the rear camera */
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) 
		{
			Camera.CameraInfo info = new Camera.CameraInfo();

			// Stops at the first back camera that opens.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++)
			{
				Camera.getCameraInfo(i, info);
				if ((info != null) && (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) )
				{
					try
					{
						camera = Camera.open(i);
						break;
					}
					catch (RuntimeException e)
					{
						Log.e("Camera Activity", "Camera not available!");
					}
				}
			}
		}
		if (camera == null)
		{
			try
			{
				// Reached when no back-facing camera opened or the API is older; Camera.open()
				// with no index opens the first back-facing camera.
				camera = Camera.open();
			}
			catch (RuntimeException e)
			{
				Log.e("Camera Activity", "Camera not available!");
			}
		}
		if (camera != null)
		{
			// On the first resume formatSet is still false, so this call does nothing, and the
			// surface callbacks start the preview once the surface exists.
			startPreview();
			Log.d("Camera Activity", "Preview started");
		}
		/* Close the camera Activity if no camera is available */
		else
		{
			finish();
		}
	}

	@Override
	public void onPause()
	{
		if (camera != null)
		{
			if (previewing)
				camera.stopPreview();
			// Releasing the camera lets other apps open it, and clearing the field makes the next
			// onResume open a fresh one.
			camera.release();
			camera = null;
			previewing = false;
			Log.d("Camera Activity", "onPause - Preview stopped");
		}
		super.onPause();
	}
	
	final void setupPreview()
	{
		if (camera != null)
		{
			if (previewHolder.getSurface() == null)
			{
				// Without a surface the format is not set either, so startPreview stays a no-op.
				return;
			}
			try
			{
				camera.setPreviewDisplay(previewHolder);
				Log.d("Camera Activity", "Preview initialized");
			}
			catch (Throwable t)
			{
				Log.e("CameraPreview-surfaceCallback", "Exception in setPreviewDisplay()", t);
				Toast.makeText(CameraActivity.this, "Exception: " + t.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			if (!formatSet)
			{
				Camera.Parameters p = camera.getParameters();
				p.setPictureFormat(ImageFormat.JPEG);
				camera.setParameters(p);
				formatSet = true;
			}
		}
	}
	
	final void startPreview()
	{
		if (formatSet && camera != null)
		{
			camera.startPreview();
			previewing = true;
		}
	}

}
