package host;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Host stand-in for Android's "com.android.contacts" provider, which Robolectric does not serve.
 * Raw contacts and their data rows (name, phone, photo) are tables; each raw contact makes its own
 * contact unless it names one. The contacts, phones (data/phones) and phone_lookup URIs read views
 * over them, with the columns the app names; a contact's starred flag is updated through its view.
 * A phone_lookup/NUMBER query matches the number in the URI's last segment.
 */
public class ContactsStandInProvider extends SqliteStandInProvider {

	private static final String NAME = "'vnd.android.cursor.item/name'";
	private static final String PHONE = "'vnd.android.cursor.item/phone_v2'";
	private static final String PHOTO = "'vnd.android.cursor.item/photo'";
	/** The platform's alternative name: "Family, Given"; a display name written alone splits at its last word. */
	private static final String ALT_NAME = "COALESCE(data3 || ', ' || data2, data3, data2, CASE WHEN instr(data1, ' ') = 0"
			+ " THEN data1 ELSE substr(data1, length(rtrim(data1, replace(data1, ' ', ''))) + 1) || ', '"
			+ " || rtrim(rtrim(data1, replace(data1, ' ', ''))) END)";

	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_type TEXT, account_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB)");
		db.execSQL("CREATE TABLE contact_rows (_id INTEGER PRIMARY KEY, starred INTEGER DEFAULT 0)");
		db.execSQL("CREATE VIEW contacts AS SELECT c._id AS _id, c.starred AS starred,"
				+ " (SELECT data1 FROM data WHERE contact_id = c._id AND mimetype = " + NAME + ") AS display_name,"
				+ " (SELECT " + ALT_NAME + " FROM data WHERE contact_id = c._id AND mimetype = " + NAME + ") AS display_name_alt,"
				+ " EXISTS (SELECT 1 FROM data WHERE contact_id = c._id AND mimetype = " + PHONE + ") AS has_phone_number,"
				+ " (SELECT _id FROM data WHERE contact_id = c._id AND mimetype = " + PHOTO + ") AS photo_id"
				+ " FROM contact_rows c");
		db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id, d.contact_id, d.mimetype,"
				+ " d.data1, d.data2, d.data3, c.display_name, c.photo_id, c.starred"
				+ " FROM data d JOIN contacts c ON c._id = d.contact_id WHERE d.mimetype = " + PHONE);
		db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, data1 AS number,"
				+ " data2 AS type, data3 AS label, photo_id, starred FROM phones");
		// Each raw contact becomes its own contact unless it names one, whereas the platform
		// aggregates matching raw contacts itself.
		db.execSQL("CREATE TRIGGER raw_insert AFTER INSERT ON raw_contacts BEGIN"
				+ " UPDATE raw_contacts SET contact_id = IFNULL(NEW.contact_id, NEW._id) WHERE _id = NEW._id;"
				+ " INSERT OR IGNORE INTO contact_rows (_id) VALUES (IFNULL(NEW.contact_id, NEW._id)); END");
		db.execSQL("CREATE TRIGGER raw_delete AFTER DELETE ON raw_contacts BEGIN"
				+ " DELETE FROM data WHERE raw_contact_id = OLD._id;"
				+ " DELETE FROM contact_rows WHERE _id = OLD.contact_id"
				+ " AND NOT EXISTS (SELECT 1 FROM raw_contacts WHERE contact_id = OLD.contact_id); END");
		db.execSQL("CREATE TRIGGER data_insert AFTER INSERT ON data BEGIN"
				+ " UPDATE data SET contact_id = (SELECT contact_id FROM raw_contacts WHERE _id = NEW.raw_contact_id)"
				+ " WHERE _id = NEW._id; END");
		db.execSQL("CREATE TRIGGER star INSTEAD OF UPDATE OF starred ON contacts BEGIN"
				+ " UPDATE contact_rows SET starred = NEW.starred WHERE _id = OLD._id; END");
	}

	@Override
	protected String table(Uri uri) {
		String first = uri.getPathSegments().get(0);
		if (first.equals("data") && "phones".equals(uri.getLastPathSegment()))
			return "phones";
		return first;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!uri.getPathSegments().get(0).equals("phone_lookup"))
			return super.query(uri, projection, selection, selectionArgs, sortOrder);
		// Matches the number exactly as written, while the platform's phone_lookup also matches
		// differently formatted numbers.
		Cursor c = db.query("phone_lookup", projection, "number = ?", new String[] { uri.getLastPathSegment() },
				null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}
}
