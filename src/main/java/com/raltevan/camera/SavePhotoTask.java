package com.raltevan.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes one captured JPEG to external storage and asks the media scanner to index it.
 */
class SavePhotoTask extends AsyncTask<byte[], String, String>
{
	final CameraActivity activity;
	
	SavePhotoTask(CameraActivity a)
	{
		activity = a;
	}
	
	@Override
	protected String doInBackground(byte[]... jpeg) 
	{
		Calendar c = Calendar.getInstance();
		String date = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(c.getTime());
		// A name like "photo2013-04-05 14.30.12.jpg". A later shot in the same second gets a number
		// after "photo", so the date still ends the name and the older file is kept.
		String photoFile = String.format("photo%s.jpg", date);
		File fdir;
		Uri uri;

		/* Check the SDK version and write to the right dir */
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
		{
			fdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		}
		else
		{
			fdir = Environment.getExternalStorageDirectory();
		}
		
		File photo = new File(fdir, photoFile);
		for (int n = 2; photo.exists(); n++)
			photo = new File(fdir, String.format("photo%d_%s.jpg", n, date));

		/* Rotate jpeg data */
		if (activity.rotatePhoto)
		{
			Bitmap rotated = BitmapFactory.decodeByteArray(jpeg[0], 0, jpeg[0].length);
			Matrix matrix = new Matrix();
			// Rotating 90 degrees swaps the width and height of the image.
			matrix.postRotate(90);
			rotated = Bitmap.createBitmap(rotated , 0, 0, rotated.getWidth(), rotated.getHeight(), matrix, true);
		
			/* Back to byte[] */
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Re-encoding at quality 100 decodes and compresses the image again, so the saved file
			// can differ in size from the camera data.
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			// The result is stored on the activity, not locally, so overlapping saves share this
			// field.
			activity.photoData = stream.toByteArray();
		}
		
		/* Save the photo to storage */
		try (FileOutputStream fos = new FileOutputStream(photo.getPath()))
		{
			if (activity.rotatePhoto)
				fos.write(activity.photoData);
			else
			  	fos.write(jpeg[0]);
			fos.flush();
			// Closed here, and also when write throws.
			fos.close();
			Log.d("Camera Activity", "Photo saved in " + photo.getPath() + " size: " + photo.length() + " bytes");
			
			/* Launch a broadcast intent to notify the change */
			Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			uri = Uri.fromFile(photo);
			intentScan.setData(uri);
			activity.sendBroadcast(intentScan);
		} 
		catch (IOException e) {
				Log.e("Camera", "Exception in photoCallback - photo not saved", e);
		}
		return(null);
	}

}
