package host;

import android.database.sqlite.SQLiteDatabase;

/**
 * Host stand-in for Android's "call_log" content provider (content://call_log/calls), which
 * Robolectric does not serve. The calls table has the columns the app names, including the vendor
 * column "logtype" that CallLogLoader tries first (100 for a call, 300 for an sms entry).
 */
public class CallLogStandInProvider extends SqliteStandInProvider {

	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
				+ " date INTEGER, type INTEGER, new INTEGER DEFAULT 1, is_read INTEGER DEFAULT 0,"
				+ " logtype INTEGER DEFAULT 100)");
	}
}
