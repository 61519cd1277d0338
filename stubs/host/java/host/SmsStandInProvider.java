package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Host stand-in for Android's "sms" content provider (content://sms, sms/inbox, sms/sent), which
 * Robolectric does not serve. One table with the columns the app names; the inbox and sent boxes
 * are its rows of type 1 and 2, and a new message joins the thread of its address.
 */
public class SmsStandInProvider extends SqliteStandInProvider {

	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
				+ " body TEXT, date INTEGER, read INTEGER DEFAULT 0, type INTEGER DEFAULT 1)");
	}

	@Override
	protected String table(Uri uri) {
		return "sms";
	}

	/** The box a URI names: 1 for inbox, 2 for sent, 0 for all messages. */
	private int box(Uri uri) {
		String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		return first.equals("inbox") ? 1 : first.equals("sent") ? 2 : 0;
	}

	@Override
	protected String where(Uri uri, String selection) {
		String last = uri.getLastPathSegment();
		if (last != null && TextUtils.isDigitsOnly(last)) {
			String byId = "_id = " + Long.parseLong(last);
			selection = TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
		}
		int box = box(uri);
		if (box == 0)
			return selection;
		String byBox = "type = " + box;
		return TextUtils.isEmpty(selection) ? byBox : "(" + selection + ") AND " + byBox;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values = new ContentValues(values);
		if (box(uri) != 0)
			values.put("type", box(uri));
		// Threads by exact address text, while the platform groups addresses through its own
		// canonical address table.
		if (!values.containsKey("thread_id")) {
			Cursor c = db.rawQuery("SELECT thread_id FROM sms WHERE address = ? UNION ALL"
					+ " SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms", new String[] { values.getAsString("address") });
			c.moveToFirst();
			values.put("thread_id", c.getLong(0));
			c.close();
		}
		return super.insert(uri, values);
	}
}
