/*
 * List fragment that loads installed apps in the background through AppLoader and launches the one
 * the user taps. onActivityCreated attaches an empty adapter, hides the list and connects to
 * loader 153. The LoaderManager then calls onCreateLoader when a new loader is needed,
 * onLoadFinished with each result, and onLoaderReset when the data goes away. Results reach the
 * adapter through showLoadedApps, which also reveals the list. A tap starts the entry's launch
 * intent, except for the com.raltevan package, and any failure is reported with an error message.
 */
package com.raltevan.applauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.ListFragment;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.tools.AppTools;

import java.util.List;

public class AppListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List> {

    private AppListAdapter adapter;

    public void onLoadFinished(Loader<List> loader, List data) {
        this.showLoadedApps(loader, data);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v("ADP_AppListFragment", "+++ onAttach +++");
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.adapter = new AppListAdapter(this.getActivity());
        this.setEmptyText("No applications");
        this.setListAdapter(this.adapter);
        // The list stays hidden behind the progress indicator until showLoadedApps has data.
        this.setListShown(false);
        Log.i("ADP_AppListFragment", "+++ Calling initLoader()! +++");
        Loader existingLoader = this.getLoaderManager().getLoader(153);
        if (existingLoader == null) {
            Log.i("ADP_AppListFragment", "+++ Initializing the new Loader... +++");
        } else {
            Log.i("ADP_AppListFragment", "+++ Reconnecting with existing Loader (id \'1\')... +++");
        }

        // initLoader reuses a loader with this id if one is still alive, such as after a rotation,
        // so the apps are not loaded again. Otherwise onCreateLoader builds a new loader.
        this.getLoaderManager().initLoader(153, null, this);
    }

    public void onListItemClick(ListView listView, View view, int position, long id) {
        Intent launchIntent = null;
        // The row's displayed text is used only in log and error messages.
        TextView labelView = (TextView)view.findViewById(2131492869);
        String label = (String)labelView.getText();
        AppEntry entry = (AppEntry)this.adapter.getItem(position);
        String packageName = entry.getPackageName();
        String className = entry.getClassName();
        Log.d("ADP_AppListFragment", "Item clicked: " + label + " - package name = " + entry.getPackageName() + " - className = " + className);
        if (packageName != null) {
            // A tap on this app's own package does nothing.
            if (!packageName.equals("com.raltevan")) {
                // startActivity can throw, for example when the package was removed after the list
                // loaded. The user then sees an error instead of a crash.
                try {
                    launchIntent = entry.getLaunchIntent();
                    if (launchIntent != null) {
                        this.startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    Log.w("ADP_AppListFragment", "Cannot start " + label + ": intent = " + launchIntent);
                    Log.w("ADP_AppListFragment", "Exception! " + e);
                    e.printStackTrace();
                    AppTools.getInstance().showErrorMessage(this.getActivity(), "Cannot start " + label + ", package name: " + packageName);
                }
            }
        } else {
            // A null package name means the entry holds no app, so there is nothing to launch.
            AppTools.getInstance().showErrorMessage(this.getActivity(), "Cannot start " + label);
        }
    }

    public Loader<List> onCreateLoader(int id, Bundle args) {
        Log.i("ADP_AppListFragment", "+++ onCreateLoader() called! +++");
        return new AppLoader(this.getActivity());
    }

    public void showLoadedApps(Loader<List> loader, List list) {
        Log.i("ADP_AppListFragment", "+++ onLoadFinished() called! +++");
        this.adapter.setEntries(list);
        // Animated only while the fragment is resumed.
        if (this.isResumed()) {
            this.setListShown(true);
        } else {
            this.setListShownNoAnimation(true);
        }

    }

    /**
     * Emptying the adapter drops the references to entries from data that is no longer valid.
     */
    public void onLoaderReset(Loader<List> loader) {
        Log.i("ADP_AppListFragment", "+++ onLoadReset() called! +++");
        this.adapter.setEntries(null);
    }


}
