/*
 * Builds, off the main thread, the list of installed packages that have a launch intent, sorted by
 * label, and caches the last list in apps. onStartLoading hands back the cached list at once,
 * creates the two observers and forces a fresh load when a change was flagged or nothing is
 * cached. deliverResult stores each result and forwards it only while started. onReset cancels
 * work, drops the cache and unregisters both observers from the context.
 */
package com.raltevan.applauncher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the launchable installed apps in the background, sorted by label. The observers it
 * starts make it load again when packages or the system locale change.
 */
public class AppLoader extends AsyncTaskLoader<List> {

    private static final Comparator LABEL_COMPARATOR = new AppLabelComparator();
    final PackageManager packageManager;
    private List apps;
    private InstalledAppsObserver appsObserver;
    private SystemLocaleObserver localeObserver;

    public AppLoader(Context context) {
        super(context);
        this.packageManager = this.getContext().getPackageManager();
    }

    @Override
    public List loadInBackground() {
        Log.i("ADP_AppLoader", "+++ loadInBackground() called! +++");
        // Flag 0 asks for no extra package details; a null answer counts as no packages, so the
        // loop below runs zero times.
        List installedPackages = this.packageManager.getInstalledPackages(0);
        if (installedPackages == null) {
            installedPackages = new ArrayList();
        }

        ArrayList entries = new ArrayList(installedPackages.size());

        for(int index = 0; index < installedPackages.size(); ++index) {
            AppEntry entry = new AppEntry(this, (PackageInfo)installedPackages.get(index));
            entry.resolveLabel(this.getContext());
            // Entries with no launch intent and the app's own package are skipped, so the list
            // holds only other apps that can be opened.
            if (entry.getLaunchIntent() != null && !entry.getPackageName().equals("com.raltevan")) {
                entries.add(entry);
            }
        }

        Collections.sort(entries, LABEL_COMPARATOR);
        return entries;
    }

    @Override
    public void deliverResult(List list) {
        // A result that comes in after a reset is dropped.
        if (this.isReset()) {
            return;
        }
        this.apps = list;
        if (this.isStarted()) {
            super.deliverResult(list);
        }
    }

    @Override
    protected void onStartLoading() {
        // The cached list goes out before any reload, so a restarted caller sees data at once.
        if (this.apps != null) {
            this.deliverResult(this.apps);
        }
        if (this.appsObserver == null) {
            this.appsObserver = new InstalledAppsObserver(this);
        }
        if (this.localeObserver == null) {
            this.localeObserver = new SystemLocaleObserver(this);
        }
        if (this.takeContentChanged() || this.apps == null) {
            this.forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        this.cancelLoad();
    }

    @Override
    protected void onReset() {
        this.onStopLoading();
        // Cleared so that the next start has to load again.
        this.apps = null;
        if (this.appsObserver != null) {
            this.getContext().unregisterReceiver(this.appsObserver);
            this.appsObserver = null;
        }
        if (this.localeObserver != null) {
            this.getContext().unregisterReceiver(this.localeObserver);
            this.localeObserver = null;
        }
    }
}
