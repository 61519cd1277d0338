package com.raltevan.memo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Process-wide singleton over one private SQLite file holding the memos, one joined record per
 * row, keyed by the memo id that also serves as its alarm's request code.
 */
public class MemoStore {
    private static MemoStore instance = null;
    private static String databaseName = "raltevan_memo_db";
    private static String tableName = "MEMOS";

    private MemoStore() {
    }

    /**
     * Locking on the class means two threads never create two instances. The read after the block
     * sees the field already set.
     */
    public static MemoStore getInstance() {
        synchronized (MemoStore.class) {
            if (instance == null) {
                instance = new MemoStore();
            }
        }

        return instance;
    }

    /**
     * Each operation opens its own handle and closes it before returning. No connection is kept
     * between calls.
     */
    private SQLiteDatabase open(Context context) {
        return context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
    }

    public void initDatabase(Context context) {
        SQLiteDatabase db = open(context);
        // IF NOT EXISTS turns every call after the first into a no-op, so this can run on each
        // start.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName + "\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"memo\" TEXT NOT NULL" +
                ")");
        db.close();
    }

    /**
     * Stores a new memo and gives it the row id as its memo id.
     */
    public void insertMemo(Context context, MemoEntry memo) {
        SQLiteDatabase db = open(context);

        ContentValues values = new ContentValues();
        // A placeholder row is inserted first only to get its row id, because the stored record
        // must contain that same id.
        values.put("memo", "");
        long rowID = db.insert(tableName, null, values);

        // On a failed insert the memo keeps its previous id and nothing is stored.
        if (rowID < 0) {
            Log.e("Raltevan.MemoStore", "Insert failed!");
        } else {
            memo.setId(String.valueOf(rowID));
            values.put("memo", memo.joinFields());
            db.update(tableName, values, "id = ?", new String[]{String.valueOf(rowID)});
        }

        db.close();
    }

    public void updateMemo(Context context, MemoEntry memo) {
        SQLiteDatabase db = open(context);

        ContentValues values = new ContentValues();
        values.put("memo", memo.joinFields());
        // Matches on the id the memo carries. An id with no row updates nothing and reports no
        // error.
        db.update(tableName, values, "id = ?", new String[]{memo.getId()});

        db.close();
    }

    public void deleteMemo(Context context, long id) {
        SQLiteDatabase db = open(context);

        db.delete(tableName, "id = ?", new String[]{String.valueOf(id)});

        db.close();
    }

    /**
     * Returns the memo with this id, or null when there is none.
     */
    public MemoEntry fetchMemo(Context context, int id) {
        ArrayList memos = query(context, "id = ?", new String[]{String.valueOf(id)});
        return memos.isEmpty() ? null : (MemoEntry) memos.get(0);
    }

    public ArrayList getAllMemos(Context context) {
        return query(context, null, null);
    }

    private ArrayList query(Context context, String selection, String[] selectionArgs) {
        ArrayList memos = new ArrayList();
        SQLiteDatabase db = open(context);

        // Ordered by id. With AUTOINCREMENT, ids only grow, so this is creation order.
        Cursor cursor = db.query(tableName, new String[]{"memo"}, selection, selectionArgs, null, null, "id ASC");
        while (cursor.moveToNext()) {
            memos.add(new MemoEntry(cursor.getString(0)));
        }
        cursor.close();

        db.close();
        return memos;
    }
}
