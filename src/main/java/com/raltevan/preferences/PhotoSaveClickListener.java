package com.raltevan.preferences;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Listener for save button on PreferencesBackgroundActivity: keeps the chosen picture
 */
class PhotoSaveClickListener implements View.OnClickListener {

	final PreferencesBackgroundActivity activity;

	PhotoSaveClickListener(PreferencesBackgroundActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing chosen: the stored background stays as it is.
		if (activity.fullBitmap != null) {
			try {
				FileOutputStream out = new FileOutputStream(activity.backgroundFile);
				// PNG is lossless, so the quality value 100 has no effect. The full bitmap is
				// written as is.
				activity.fullBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				// The path is saved only after the file is written and closed. A failed write
				// leaves the earlier path in place.
				activity.saveBackgroundPath(activity.backgroundFile.getAbsolutePath());
			} catch (IOException e) {
				Log.e("PreferencesBackground", e.getMessage(), e);
			}
		}
		activity.finish();
	}

}
