/*
 * Lets the user pick a background picture: a returned image is decoded to roughly screen size,
 * optionally rotated, and shown as a 128 by 128 thumbnail preview. onCreate builds everything
 * through initViews, which restores a preview from the path stored under the background_image
 * preference and attaches listener objects to five buttons. Each listener is given this activity,
 * so it can reach the package-visible fields such as fullBitmap, backgroundFile and
 * saveBackgroundPath. Results come back in onActivityResult, which branches on request codes 1001
 * and 1002 to refill fullBitmap and thumbnailBitmap.
 */
package com.raltevan.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.raltevan.R;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class PreferencesBackgroundActivity extends Activity
{
	private int screenWidth;
	private int screenHeight;

	/**
	 * Location in the app's cache directory, set once in initViews; this class only builds the
	 * path and writes nothing to it.
	 */
	File backgroundFile = null;
	/**
	 * Thumbnail size in pixels, used for the preview crop and as the divisor for the sample factor
	 * when a stored image is restored.
	 */
	private final int thumbWidth = 128;
	private final int thumbHeight = 128;
	private Button saveButton = null;
	private Button cancelButton = null;
	private Button takePhotoButton = null;
	private Button chooseImageButton = null;
	private Button removeButton = null;
	ImageView backgroundPreview = null;
	
	static Intent lastIntent = null;
	private Uri selectedUri = null;
	/**
	 * Decoded result of the latest pick, about screen-sized; null until onActivityResult decodes
	 * something, and reset there before each decode.
	 */
	Bitmap fullBitmap = null;
	Bitmap thumbnailBitmap = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The button_capture preference defaults to true, so unless it is turned off the back key
		// is consumed and cannot leave this screen; every other key goes to the default handling.
		boolean disableBackKey = sharedPreferences.getBoolean("button_capture", true);

		switch (keyCode)
		{

			case KeyEvent.KEYCODE_BACK:
				if (disableBackKey)
				{
					return true;
				}
				else
				{
					return super.onKeyDown(keyCode, event);
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean screenLockEnabled = sharedPreferences.getBoolean("screen_lock", true);

		// With the screen_lock preference off, the window is flagged to dismiss the keyguard and
		// to show over the lock screen; this class only adds these flags and never clears them.
		if (!screenLockEnabled)
		{
			getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
			getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}

	@Override
	public void onDestroy()
	{
		Log.e("PreferencesBackground", "Activity destroyed!");
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Without a returned Intent nothing is decoded and the preview keeps whatever it already
		// showed.
		if (data == null)
		{
			Log.e("CAMERA", "No DATA!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		else
		{
			if (resultCode == RESULT_OK)
			{
				int sdkVersion = android.os.Build.VERSION.SDK_INT;

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Full-size decoding by default; the 1002 branch replaces it from the image
				// bounds.
				options.inSampleSize = 1;

				// Cleared first, so a result that decodes nothing leaves no bitmap from an earlier
				// pick in these fields.
				fullBitmap = null;
				thumbnailBitmap = null;

				// Request 1002 returns a Uri, which is resolved to a file path used both for EXIF
				// reading and for decoding.
				if (requestCode == 1002)
				{
					selectedUri = data.getData();
					String selectedImagePath = getPathFromUri(selectedUri);
					Matrix matrix = new Matrix();

					// When MediaStore gives no path, the Uri's own path is tried instead.
					if (selectedImagePath == null)
					{
						selectedImagePath = selectedUri.getPath();
					}

					ExifInterface exif = null;
					try
					{
						exif = new ExifInterface(selectedImagePath);
					}
					catch (IOException e)
					{
						Log.e("PreferencesBackgroundActivity", e.getMessage(), e);
					}

					// -1 means no readable orientation, so an unreadable file or a missing tag
					// decodes with no rotation.
					int orientation = -1;
					if (exif != null)
					{
						orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
					}

					// Only the 90-degree tag adds a rotation to the matrix; any other orientation
					// leaves the bitmap as decoded.
					switch (orientation)
					{
						case ExifInterface.ORIENTATION_ROTATE_90:
							matrix.postRotate(90);
					}

					if (selectedImagePath != null)
					{
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						screenHeight = metrics.heightPixels;
						screenWidth = metrics.widthPixels;

						BitmapFactory.Options opt = new BitmapFactory.Options();
						// First pass reads only the bounds into opt without allocating pixels.
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(selectedImagePath, opt);

						final int width = opt.outWidth;
						final int height = opt.outHeight;

						// The larger whole-number ratio is taken: a 4000 by 3000 image on a 1080
						// by 1920 screen gives max(3, 1) = 3, which BitmapFactory rounds down to a
						// power of two, 2, decoding 2000 by 1500. An image smaller than the screen
						// gives 0, which the decoder treats as 1.
						options.inSampleSize = Math.max(width / screenWidth, height / screenHeight);
						fullBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
					}

					// The rotation is applied to the already decoded bitmap, with filtering,
					// producing a new bitmap.
					switch (orientation)
					{
						case ExifInterface.ORIENTATION_ROTATE_90:
							fullBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), matrix, true);
					}

					// From Froyo on, the thumbnail is a centred crop to 128 by 128; earlier
					// versions stretch the whole bitmap to that size without filtering.
					if (sdkVersion >= android.os.Build.VERSION_CODES.FROYO)
					{
						thumbnailBitmap = ThumbnailUtils.extractThumbnail(fullBitmap, thumbWidth, thumbHeight);
					}
					else
					{
						thumbnailBitmap = Bitmap.createScaledBitmap(fullBitmap, thumbWidth, thumbHeight, false);
					}
				}
				else if (requestCode == 1001)
				{
					// Request 1001 carries a ready Bitmap under the extras key data, used as is
					// with no sampling or rotation.
					Bundle photo = data.getExtras();
					fullBitmap = (Bitmap) photo.get("data");
					if (sdkVersion >= android.os.Build.VERSION_CODES.FROYO)
					{
						thumbnailBitmap = ThumbnailUtils.extractThumbnail(fullBitmap, thumbWidth, thumbHeight);
					}
					else
					{
						thumbnailBitmap = Bitmap.createScaledBitmap(fullBitmap, thumbWidth, thumbHeight, false);
					}
				}

				// The preview changes only when a thumbnail was produced.
				if (thumbnailBitmap != null)
				{
					backgroundPreview.setImageBitmap(thumbnailBitmap);
				}
			}
		}
	}

	/**
	 * Writes the path under background_image, the same key initViews reads at start; commit writes
	 * synchronously before returning.
	 */
	void saveBackgroundPath(String filePath)
	{
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("background_image", filePath);
		editor.commit();
	}

	private void initViews()
	{
		setContentView(R.layout.preferences_background);
		saveButton = (Button) findViewById(R.id.take_photo_button);
		cancelButton = (Button) findViewById(R.id.choose_image_button);
		takePhotoButton = (Button) findViewById(R.id.default_button);
		chooseImageButton = (Button) findViewById(R.id.reset_button);
		removeButton = (Button) findViewById(R.id.remove_button);
		backgroundPreview = (ImageView) findViewById(R.id.background_preview);

		backgroundFile = new File(getBaseContext().getCacheDir().toString(), "background_image.png");

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// retrieve the current background image
		String imagePath = sharedPreferences.getString("background_image", "");
		// The preview is restored only when a stored path exists on disk. It is decoded sampled
		// down towards the thumbnail size; fullBitmap stays unset, so saving without a new choice
		// keeps the stored picture as it is.
		if (!imagePath.equals("") && new File(imagePath).exists())
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opt);
			opt.inJustDecodeBounds = false;
			// The smaller ratio keeps both sides at least 128: a 1024 by 768 file gives min(8, 6)
			// = 6, which the decoder rounds down to 4, giving 256 by 192.
			opt.inSampleSize = Math.min(opt.outWidth / thumbWidth, opt.outHeight / thumbHeight);
			Bitmap storedBitmap = BitmapFactory.decodeFile(imagePath, opt);

			int sdkVersion = android.os.Build.VERSION.SDK_INT;

			// Same Froyo split as in onActivityResult: centred crop from Froyo on, a plain
			// unfiltered stretch before.
			if (sdkVersion >= android.os.Build.VERSION_CODES.FROYO)
			{
				thumbnailBitmap = ThumbnailUtils.extractThumbnail(storedBitmap, thumbWidth, thumbHeight);
			}
			else
			{
				thumbnailBitmap = Bitmap.createScaledBitmap(storedBitmap, thumbWidth, thumbHeight, false);
			}

			if (thumbnailBitmap != null)
			{
				backgroundPreview.setImageBitmap(thumbnailBitmap);
			}
		}

		// The layout ids do not match the buttons' roles; the wiring is kept exactly as it stands.
		saveButton.setOnClickListener(new PhotoSaveClickListener(this));
		cancelButton.setOnClickListener(new AbortClickListener(this));
		takePhotoButton.setOnClickListener(new CaptureClickListener(this));
		chooseImageButton.setOnClickListener(new PickImageClickListener(this));
		removeButton.setOnClickListener(new RemovePhotoClickListener(this));
	}

	/**
	 * Returns the MediaStore DATA column for the Uri, or null when the query gives no cursor, no such
	 * column or no row.
	 */
	private String getPathFromUri(Uri uri) 
	{
	    String res = null;
		String[] proj = {MediaStore.Images.Media.DATA};
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null)
		{
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// Without the column or a row the result stays null.
			if (column_index >= 0 && cursor.moveToFirst())
			{
				Log.d("PreferencesBackgroundActivity", "--- getRealPathFromURI returning String from cursor");
				res = cursor.getString(column_index);
			}
	        // Below Ice Cream Sandwich the cursor is closed here; on later versions it is left to
	        // the activity, which manages cursors obtained through managedQuery.
	        if (sdkVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	        {
	        	cursor.close();
	        }
		}
	    return res;
	}
}
