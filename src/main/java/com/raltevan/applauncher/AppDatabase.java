/*
 * Keeps a small table of favorite apps in a private SQLite database, one row per numbered slot
 * with a label and a package name, reached through a single shared instance. Every data method
 * opens the database by name through the Context it is given for that call and closes it
 * afterwards, so no connection is held between calls. The other methods expect the table to exist,
 * and ensureTable arranges that: it probes the table with a query and creates it only when the
 * query throws. Writes take an AppInfo and a slot number that is stored in the id column, and
 * reads turn rows back into AppInfo objects.
 */
package com.raltevan.applauncher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class AppDatabase {
    /**
     * Created lazily by getInstance; the class keeps no per-instance state, so every caller shares
     * the same static settings.
     */
    private static AppDatabase instance = null;
    private static String databaseName = "raltevan_apps_db";
    private static String tableName = "FAVAPPS";
    /**
     * Counts inserts that returned a row id, for the life of the process; nothing here resets it.
     */
    private static int insertCount = 0;

    private AppDatabase() {
    }

    /**
     * The class lock keeps two threads that call at the same time from each building their own
     * instance.
     */
    public static AppDatabase getInstance() {
        synchronized (AppDatabase.class) {
            if(instance == null) {
                instance = new AppDatabase();
            }
        }

        return instance;
    }

    public void ensureTable(Context context) {
        // MODE_PRIVATE keeps the file private to this app, and the call creates the file when it
        // does not exist yet.
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables(tableName);

        // Only id is projected because this query just tests whether the table is present and
        // reads no data.
        HashMap<String, String> projectionMapping = new HashMap<>();
        projectionMapping.put("id", "id");
        builder.setProjectionMap(projectionMapping);

        try {
            // A missing table makes the query throw SQLException, which leads to the create
            // branch; an empty but existing table still succeeds.
            Cursor cursor = builder.query(db, null, null, null, null, null, null);
            cursor.close();
            Log.d("Raltevan.AppStoreMgr", "Opening existing Apps database");
        } catch(SQLException e) {
            Log.d("Raltevan.AppStoreMgr", "Creating Apps database");

            // id has no primary key or unique constraint, so two rows may share a slot number;
            // label and package must not be null.
            String createTableScript = "CREATE TABLE \"" + tableName + "\" (" +
                    "\t    " +
                    "\"id\" INTEGER," +
                    "\t    " +
                    "\"label\" TEXT NOT NULL," +
                    "\t    " +
                    "\"package\" TEXT NOT NULL" +
                    ")";
            // This runs only in the catch branch, so an existing table and its rows are never
            // recreated.
            db.execSQL(createTableScript);
        }

        db.close();
    }

    /**
     * Stores an app under the given slot. A failed insert is only logged and not retried.
     */
    public void insertApp(Context context, AppInfo app, int slot) {
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);

        ContentValues values = new ContentValues();
        values.put("label", app.getLabel());
        values.put("package", app.getPackageName());
        // The slot goes into the id column, which is the column getApp, updateApp and deleteApp
        // filter on.
        values.put("id", slot);

        // insert returns -1 instead of throwing on failure, for example when a null label or
        // package breaks a NOT NULL constraint.
        long rowID = db.insert(tableName, null, values);

        if(rowID < 0) {
            Log.e("Raltevan.AppStoreMgr", "Update DB failed!");
        } else {
            insertCount++;
        }

        db.close();
    }

    public void deleteApp(Context context, long slot) {
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);

        // Every row whose id equals the slot is removed, so a duplicated slot is cleared in one
        // call; a slot with no row is not an error.
        db.delete(tableName, "id = " + slot, null);

        db.close();
    }

    /**
     * Rewrites the row for the given slot; if no such row exists, nothing is changed and nothing is
     * inserted.
     */
    public void updateApp(Context context, AppInfo app, int slot) {
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);

        ContentValues values = new ContentValues();
        values.put("label", app.getLabel());
        values.put("package", app.getPackageName());
        // id is set to the same slot it is matched on, so the row keeps its key.
        values.put("id", slot);

        // update returns the number of rows it changed, and zero means the slot had no row.
        int res = db.update(tableName, values, "id = " + slot, null);

        if(res < 0) {
            Log.e("Raltevan.AppStoreMgr", "updateRow failed!");
        }

        db.close();
    }

    /**
     * Returns AppInfo objects in ascending slot order; when the table is missing the query throws
     * and the list comes back empty.
     */
    public ArrayList getAllApps(Context context) {
        ArrayList apps = new ArrayList();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables(tableName);

        // With a null projection, the builder selects every column listed in this map, which here
        // is all three.
        HashMap<String, String> projectionMapping = new HashMap<>();
        projectionMapping.put("id", "id");
        projectionMapping.put("label", "label");
        projectionMapping.put("package", "package");

        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        builder.setProjectionMap(projectionMapping);

        try {
            Cursor cursor = builder.query(db, null, null, null, null, null, "id ASC");
            // The column indexes are looked up once and reused for every row in the loop.
            int columnId = cursor.getColumnIndex("id");
            int columnLabel = cursor.getColumnIndex("label");
            int columnPkg = cursor.getColumnIndex("package");

            while(cursor.moveToNext()) {
                int id = cursor.getInt(columnId);
                String label = cursor.getString(columnLabel);
                String pkg = cursor.getString(columnPkg);

                apps.add(new AppInfo(id, label, pkg));
            }

            cursor.close();
        } catch(SQLException e) {
            Log.e("Raltevan.AppStoreMgr", "Exception: " + e.getMessage());
        }

        db.close();
        return apps;
    }

    /**
     * Returns the first row for the given slot, or null when there is none or the query fails.
     */
    public AppInfo getApp(Context context, int slot) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        AppInfo app = null;

        builder.setTables(tableName);

        HashMap<String, String> projectionMapping = new HashMap<>();
        Log.d("Raltevan.AppStoreMgr", "fetchAppFromDB - id = " + slot);
        projectionMapping.put("id", "id");
        projectionMapping.put("label", "label");
        projectionMapping.put("package", "package");

        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);

        builder.setProjectionMap(projectionMapping);

        try {
            // The trailing "1" is the LIMIT argument, so at most one row comes back even when the
            // slot appears more than once.
            Cursor cursor = builder.query(db, null, "id = " + slot, null, null, null, null, "1");
            if(cursor.moveToFirst()) {
                Log.w("Raltevan.AppStoreMgr", "App found");

                int columnId = cursor.getColumnIndex("id");
                int columnLabel = cursor.getColumnIndex("label");
                int columnPkg = cursor.getColumnIndex("package");

                int id = cursor.getInt(columnId);
                String label = cursor.getString(columnLabel);
                String pkg = cursor.getString(columnPkg);

                app = new AppInfo(id, label, pkg);

                // Each branch and the catch close the database themselves, so there is no shared
                // close at the end of this method.
                cursor.close();
                db.close();
            } else {
                Log.w("Raltevan.AppStoreMgr", "App NOT found!!!");
                cursor.close();
                db.close();
            }
        } catch(SQLException e) {
            Log.e("Raltevan.AppStoreMgr", "Exception: " + e.getMessage());
            db.close();
        }

        return app;
    }

}
