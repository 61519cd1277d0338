package com.raltevan.applauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.D;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.tools.AppTools;

import java.util.List;

public class AppListFragment extends ListFragment implements D {

    private AppListAdapter adapter;

    /**
     * Loader callback: forwards loaded data to showLoadedApps.
     */
    public void a(android.support.v4.a.c loader, Object data) {
        this.showLoadedApps(loader, (List)data);
    }

    public void a(Activity activity) {
        super.a(activity);
        Log.v("ADP_AppListFragment", "+++ onAttach +++");
    }

    public void b() {
        super.b();
    }

    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        this.c(true);
        this.adapter = new AppListAdapter(this.i());
        this.a("No applications");
        this.a((ListAdapter)this.adapter);
        this.a(false);
        Log.i("ADP_AppListFragment", "+++ Calling initLoader()! +++");
        // Only used for logging whether loader 153 already exists. The call on the next line runs
        // either way and reconnects to an existing loader.
        android.support.v4.a.c existingLoader = this.p().a(153);
        if (existingLoader == null) {
            Log.i("ADP_AppListFragment", "+++ Initializing the new Loader... +++");
        } else {
            Log.i("ADP_AppListFragment", "+++ Reconnecting with existing Loader (id \'1\')... +++");
        }

        this.p().a(153, (Bundle)null, this);
    }

    /**
     * Click on a loaded app launches it. Launch failures are caught and shown as an error naming
     * the package.
     */
    public void a(ListView listView, View view, int position, long id) {
        Intent launchIntent = null;
        // Reads the label from the row view rather than the entry, so it must match layout id
        // 2131492869.
        TextView labelView = (TextView)view.findViewById(2131492869);
        String label = (String)labelView.getText();
        AppEntry entry = (AppEntry)this.adapter.getItem(position);
        String packageName = entry.getPackageName();
        String className = entry.getClassName();
        Log.d("ADP_AppListFragment", "Item clicked: " + label + " - package name = " + entry.getPackageName() + " - className = " + className);
        if (packageName != null) {
            // This app's own package is silently ignored.
            if (!packageName.equals("com.raltevan")) {
                try {
                    launchIntent = entry.getLaunchIntent();
                    if (launchIntent != null) {
                        this.a(launchIntent);
                    }
                } catch (Exception e) {
                    Log.w("ADP_AppListFragment", "Cannot start " + label + ": intent = " + launchIntent);
                    Log.w("ADP_AppListFragment", "Exception! " + e);
                    e.printStackTrace();
                    AppTools.getInstance().showErrorMessage(this.i(), "Cannot start " + label + ", package name: " + packageName);
                }
            }
        } else {
            AppTools.getInstance().showErrorMessage(this.i(), "Cannot start " + label);
        }
    }

    public android.support.v4.a.c a(int id, Bundle args) {
        Log.i("ADP_AppListFragment", "+++ onCreateLoader() called! +++");
        return new AppLoader(this.i());
    }

    public void showLoadedApps(android.support.v4.a.c loader, List list) {
        Log.i("ADP_AppListFragment", "+++ onLoadFinished() called! +++");
        this.adapter.setEntries(list);
        // Which of the two calls runs depends on whether n() returns true.
        if (this.n()) {
            this.a(true);
        } else {
            this.f(true);
        }

    }

    public void a(android.support.v4.a.c loader) {
        Log.i("ADP_AppListFragment", "+++ onLoadReset() called! +++");
        // Clears the list when the loader is reset, so no stale entries stay.
        this.adapter.setEntries((List)null);
    }


}
