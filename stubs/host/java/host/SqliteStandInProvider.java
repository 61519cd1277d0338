package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Host stand-in: base of the SQLite-backed replacements for Android's own content providers
 * (sms, call_log, com.android.contacts, media) that Robolectric does not serve. Not part of the
 * app: the start and the tests register the subclasses. Each query runs the caller's own
 * projection, selection, arguments and sort order on an in-memory table.
 */
public abstract class SqliteStandInProvider extends ContentProvider {

	protected SQLiteDatabase db;

	/** Creates the tables the app's code reads and writes. */
	protected abstract void createTables(SQLiteDatabase db);

	/** The table a URI names; by default its first path segment. */
	protected String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	/** The caller's selection, narrowed to the row id when the URI ends with one. */
	protected String where(Uri uri, String selection) {
		String last = uri.getLastPathSegment();
		if (last != null && TextUtils.isDigitsOnly(last) && uri.getPathSegments().size() > 1) {
			String byId = "_id = " + Long.parseLong(last);
			return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
		}
		return selection;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		createTables(db);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = db.update(table(uri), values, where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = db.delete(table(uri), where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, unlike the platform providers, which report a MIME type.
		return null;
	}
}
