/*
 * Shows a magnified rear-camera preview in landscape with a close button. onResume opens the
 * camera. setupPreview is given the surface size, picks the largest preview size that fits, and
 * sets picture size, quality and JPEG format once. startPreview then turns on the torch and zooms
 * to the maximum before starting the preview. startPreview does nothing until setupPreview has
 * succeeded, so the parameters are in place before any preview starts. The camera and the
 * previewing flag are package-visible.
 */
package com.raltevan.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import com.raltevan.R;

import java.util.ArrayList;

public class ZoomCameraActivity extends Activity
{
	private SurfaceView previewView = null;
	private SurfaceHolder previewHolder = null;
	Camera camera = null;
	boolean previewing = false;
	/**
	 * Set once the parameters are applied and never cleared, so after the first setup onResume
	 * starts the preview directly.
	 */
	private boolean parametersSet = false;
	private Button closeButton = null;
	
	SurfaceHolder.Callback surfaceCallback = new ZoomSurfaceCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903116);
		
		/* Set landscape orientation for this Activity */
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Log.d("Zoom Camera Activity", "onCreate");
		
		previewView = (SurfaceView)findViewById(R.id.camera_preview);
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(surfaceCallback);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		closeButton = (Button)findViewById(R.id.gallery_button);
		closeButton.setOnClickListener(new CameraCloseListener(this));
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onResume()
	{
		super.onResume();

		/* Get the rear camera */
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++)
			{
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
				{
					this.camera = Camera.open(i);
					break;
				}
			}
		}
		// True when no back-facing camera was found or the API is older than Gingerbread;
		// Camera.open() then opens the default back-facing camera.
		boolean fallback = (this.camera == null);
		if (fallback)
		{
			this.camera = Camera.open();
		}
		startPreview();
		// Autofocus is requested only on the fallback path, and only on a running preview.
		if (fallback && previewing)
			this.camera.autoFocus(new AutoFocusLogger(this));
		Log.d("Zoom Camera Activity", "Preview started");
	}

	@Override
	public void onPause()
	{
		if (previewing)
			camera.stopPreview();
		// Releasing the camera lets other apps use it; the next onResume opens a new one.
		camera.release();
		camera = null;
		previewing = false;
		Log.d("Zoom Camera Activity", "onPause - Preview stopped");
		super.onPause();
	}
	
	/**
	 * Returns the supported preview size with the most pixels whose width and height both fit the
	 * surface, or null if none fits; on a tie the earlier size is kept. Example: a surface of
	 * 800x480 with sizes 640x480, 800x480 and 1280x720 gives 800x480, since 1280x720 is too wide
	 * and 384000 pixels beat 307200.
	 */
	private Camera.Size chooseOptimalPreviewSize(int surW, int surH, Camera.Parameters p)
	{
		Camera.Size optimalSize = null;

		/* Pick the largest preview size that fits the surface */
		for (Camera.Size size : p.getSupportedPreviewSizes())
		{
			if (size.width <= surW && size.height <= surH) 
			{
				if (optimalSize == null) 
				{
					optimalSize = size;
					continue;
				}
				int optimalPixels = optimalSize.width * optimalSize.height;
				int newPixels = size.width * size.height;
				if (newPixels > optimalPixels)
				{
					optimalSize = size;
				}
			}
		}
		return optimalSize;
	}
	
	/**
	 * Returns the supported picture size with the fewest pixels, or null for an empty list; from
	 * 2048x1536 and 640x480 it returns 640x480.
	 */
	private Camera.Size chooseSmallestPictureSize(Camera.Parameters p)
	{
		Camera.Size smallestSize = null;

		/* Pick the smallest picture size */
		for (Camera.Size size : p.getSupportedPictureSizes())
		{
			if (smallestSize == null) 
			{
				smallestSize = size;
				continue;
			}
			int smallestPixels = smallestSize.width * smallestSize.height;
			int newPixels = size.width * size.height;
			if (newPixels < smallestPixels)
			{
				smallestSize = size;
			}
		}
		return smallestSize;
	}
	
	final void setupPreview(int surW, int surH)
	{
		if (this.camera != null)
		{
			if (this.previewHolder.getSurface() == null)
			{
				// Without a surface the parameters stay unset, so startPreview keeps doing
				// nothing.
				return;
			}
			try
			{
				this.camera.setPreviewDisplay(previewHolder);
				Log.d("Zoom Camera Activity", "Preview initialized");
			}
			catch (Throwable t)
			{
				Log.e("CameraPreview-surfaceCallback", "Exception in setPreviewDisplay()", t);
				Toast.makeText(ZoomCameraActivity.this, "Exception: " + t.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			if (!parametersSet)
			{
				Camera.Parameters p = camera.getParameters();
				Camera.Size optimalPreviewSize = chooseOptimalPreviewSize(surW, surH, p);
				Camera.Size smallestPictureSize = chooseSmallestPictureSize(p);

				// If either size is missing, setup stops here and parametersSet stays false, so
				// the next call tries again.
				if (optimalPreviewSize == null || smallestPictureSize == null)
					return;

				/* Get supported picture sizes and set the last one */
				ArrayList<Camera.Size> supportedSizes = (ArrayList<Camera.Size>) p.getSupportedPictureSizes();
				p.setPictureSize(supportedSizes.get(supportedSizes.size()-1).width, supportedSizes.get(supportedSizes.size()-1).height);
				p.setJpegQuality(80);
				p.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);

				p.setPictureFormat(ImageFormat.JPEG);
				camera.setParameters(p);
				parametersSet = true;
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	final void startPreview()
	{
		if (parametersSet && camera != null)
		{
			Camera.Parameters p;
			boolean paramChanged = false;
			
			p = camera.getParameters();
			
			/* Turn on flash as torch if available */
			if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) 
			{
				// Torch mode keeps the flash lit for as long as the preview runs.
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				paramChanged = true;
			}
			
			/* Initial zoom */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && p.isZoomSupported())
			{
				int maxZoom = p.getMaxZoom();
				// The zoom value is an index into the zoom ratios, so the maximum index, for
				// example 30, selects the strongest zoom.
				p.setZoom(maxZoom);	/* set zoom to max */
				paramChanged = true;
			}
			if (paramChanged)
				camera.setParameters(p);
			camera.startPreview();
			previewing = true;
		}
	}
}
