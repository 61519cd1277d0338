/*
 * Fragment that shows a grid of favourite apps stored by slot in AppDatabase and keeps the grid
 * and the database in step. onActivityCreated rebuilds the slot list from the database, fills gaps
 * with empty entries, and sets up the click and long-click listeners. A tap on an empty slot, or
 * Replace in the long-press dialog, starts AppActivity with request code 71 and the slot position.
 * onActivityResult then puts the chosen app into that slot on screen and inserts or updates the
 * database row for the same slot. AppsItemLongClickListener reads the static context to build its
 * dialog.
 */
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

import java.util.ArrayList;
import java.util.Iterator;

public class AppsFragment extends Fragment {

    private static final String LOG_TAG = "Raltevan.AppsFragment";
    /**
     * Static and set on each onActivityCreated, so it holds the most recent host activity.
     */
    static Context context = null;
    private ArrayList storedApps;
    private ArrayList appEntries;
    FavoriteAppsAdapter favoritesAdapter;
    GridView favoritesView = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach a layout to, so no view is created.
        if (container == null) {
            return null;
        } else {
            return inflater.inflate(2130903041, container, false);
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onResume() {
        super.onResume();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        this.storedApps = AppDatabase.getInstance().getAllApps(this.getActivity());
        this.appEntries = new ArrayList();
        Iterator iterator = this.storedApps.iterator();

        while(iterator.hasNext()) {
            AppInfo storedApp = (AppInfo)iterator.next();
            // Building the entry checks whether the package is still installed. If it is not,
            // getAppInfo() returns null.
            AppEntry entry = new AppEntry(this.getActivity(), storedApp.getLabel(), storedApp.getPackageName());
            // Each app goes to its stored slot; slots left before it, or by an app no longer
            // installed, stay empty.
            while (this.appEntries.size() < storedApp.getId()) {
                // Example with apps read in id order 0 then 3, both installed: the result is
                // [app0, empty, empty, app3]. If app0 was uninstalled, the result is [empty,
                // empty, empty, app3].
                this.appEntries.add(new AppEntry());
            }
            if (entry.getAppInfo() != null) {
                this.appEntries.add(entry);
            }
        }

        this.favoritesAdapter = new FavoriteAppsAdapter(this.getActivity(), this.appEntries);
        // The grid is looked up in the activity's view tree, which already contains this
        // fragment's view by the time onActivityCreated runs.
        this.favoritesView = (GridView)this.getActivity().findViewById(2131492866);
        Log.d(LOG_TAG, "gridView = " + this.favoritesView);
        this.favoritesView.setAdapter(this.favoritesAdapter);
        this.favoritesView.setOnItemClickListener(new AppsItemClickListener(this));
        this.favoritesView.setOnItemLongClickListener(new AppsItemLongClickListener(this));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(LOG_TAG, "+++ onActivityResult +++ ");
        // 71 is the request code used by both the click and replace listeners.
        if (requestCode == 71 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("label") && data.hasExtra("package")) {
                // AppActivity echoes back the position it was started with. The value is -1 when
                // the extra is absent.
                int slot = data.getIntExtra("id", -1);
                String label = data.getStringExtra("label");
                String packageName = data.getStringExtra("package");
                AppEntry entry = new AppEntry(this.getActivity(), label, packageName);
                // The screen is updated first: the slot is replaced and the grid is bound again.
                // Then the same slot is written to the database.
                this.favoritesAdapter.setItemAt(slot, entry);
                this.favoritesAdapter.notifyDataSetChanged();
                this.favoritesView.setAdapter(this.favoritesAdapter);
                Log.d(LOG_TAG, "Storing app to DB");
                // Looking up the slot first chooses an insert for a new slot and an update for one
                // already stored.
                AppInfo storedApp = AppDatabase.getInstance().getApp(this.getActivity(), slot);
                if (storedApp == null) {
                    AppInfo newApp = new AppInfo(slot, label, packageName);
                    AppDatabase.getInstance().insertApp(this.getActivity(), newApp, slot);
                } else {
                    storedApp.setLabel(label);
                    storedApp.setPackageName(packageName);
                    AppDatabase.getInstance().updateApp(this.getActivity(), storedApp, slot);
                }
            } else {
                Log.w(LOG_TAG, "+++ onActivityResult +++ Incorrect or No Data!");
            }
        } else {
            Log.w(LOG_TAG, "+++ onActivityResult +++ Failed request!");
        }

    }
}
