package com.raltevan.applauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class AppsFragment extends Fragment {

    private static final String LOG_TAG = "Raltevan.AppsFragment";
    static Context context = null;
    private ArrayList storedApps;
    private ArrayList appEntries;
    FavoriteAppsAdapter gridAdapter;
    GridView gridView = null;

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object emptyView = null;
        // Without a container there is nothing to attach to, so no view is created.
        if (container == null) {
            return (View)emptyView;
        } else {
            RelativeLayout layout = (RelativeLayout)inflater.inflate(2130903041, container, false);
            return layout;
        }
    }

    public void a(Activity activity) {
        super.a(activity);
    }

    public void r() {
        super.r();
    }

    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        super.a(savedInstanceState);
        // Stored statically so the long-click dialog can get a context. It is overwritten by
        // whichever instance was created last.
        context = this.i();
        this.storedApps = AppDatabase.getInstance().getAllApps(this.i());
        this.appEntries = new ArrayList();
        Iterator iterator = this.storedApps.iterator();

        while(iterator.hasNext()) {
            AppInfo storedApp = (AppInfo)iterator.next();
            AppEntry entry = new AppEntry(this.i(), storedApp.getLabel(), storedApp.getPackageName());
            // Stored apps that are no longer installed have a null appInfo and are dropped.
            // Positions after them shift, so a grid position may not equal a database slot.
            if (entry.getAppInfo() != null) {
                this.appEntries.add(entry);
            }
        }

        this.gridAdapter = new FavoriteAppsAdapter(this.i(), this.appEntries);
        // Looked up in the activity, so the activity layout must already contain the grid when
        // this runs.
        this.gridView = (GridView)this.i().findViewById(2131492866);
        Log.d(LOG_TAG, "gridView = " + this.gridView);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener(new AppsItemClickListener(this));
        this.gridView.setOnItemLongClickListener(new AppsItemLongClickListener(this));
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        Log.d(LOG_TAG, "+++ onActivityResult +++ ");
        // 71 is the request code used by both the click and replace listeners, and -1 is
        // RESULT_OK.
        if (requestCode == 71 && resultCode == -1) {
            if (data != null && data.hasExtra("label") && data.hasExtra("package")) {
                // The slot is the grid position sent as "id". A missing extra gives -1, which is
                // passed to the adapter and the database unchecked.
                int slot = data.getIntExtra("id", -1);
                String label = data.getStringExtra("label");
                String packageName = data.getStringExtra("package");
                AppEntry entry = new AppEntry(this.i(), label, packageName);
                this.gridAdapter.setItemAt(slot, entry);
                this.gridAdapter.notifyDataSetChanged();
                // The adapter is set again after the change notice so the grid redraws.
                this.gridView.setAdapter(this.gridAdapter);
                Log.d(LOG_TAG, "Storing app to DB");
                AppInfo storedApp = AppDatabase.getInstance().getApp(this.i(), slot);
                // Inserts a new row when the slot has no record, otherwise updates the record in
                // place.
                if (storedApp == null) {
                    AppInfo newApp = new AppInfo(slot, label, packageName);
                    AppDatabase.getInstance().insertApp(this.i(), newApp, slot);
                } else {
                    storedApp.setLabel(label);
                    storedApp.setPackageName(packageName);
                    AppDatabase.getInstance().updateApp(this.i(), storedApp, slot);
                }
            } else {
                Log.w(LOG_TAG, "+++ onActivityResult +++ Incorrect or No Data!");
            }
        } else {
            Log.w(LOG_TAG, "+++ onActivityResult +++ Failed request!");
        }

    }
}
