package host;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Host stand-in for Android's media provider (authority "media", images table behind
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI) and for the media scanner that fills it: a
 * file handed to scan(), or named by an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast, gets a row
 * while it exists and loses it once it is gone. Register with
 * Robolectric.setupContentProvider(MediaStandInProvider.class, "media").
 */
public class MediaStandInProvider extends SqliteStandInProvider {

	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE images (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MediaStore.Images.Media.DATA + " TEXT)");
	}

	@Override
	protected String table(Uri uri) {
		return "images";
	}

	@Override
	public boolean onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		filter.addDataScheme("file");
		getContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				scan(intent.getData().getPath());
			}
		}, filter);
		return true;
	}

	/** What the media scanner does with one path. */
	public void scan(String path) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] args = {path};
		delete(uri, MediaStore.Images.Media.DATA + " = ?", args);
		if (new File(path).exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			insert(uri, values);
		}
	}
}
