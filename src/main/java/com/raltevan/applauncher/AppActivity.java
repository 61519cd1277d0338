/*
 * List screen that shows each installed app that has a launch intent, leaves out the com.raltevan
 * package, sorts the rest by label and returns the user's choice. The caller passes a slot number
 * in the "id" extra. A tap sends that number back with the chosen label and package name and
 * closes the screen. The footer Cancel button closes the screen without calling setResult, so the
 * caller gets a cancelled result.
 */
package com.raltevan.applauncher;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppActivity extends ListActivity {

    private static final String LOG_TAG = "Raltevan.AppActivity";
    private static final Comparator LABEL_COMPARATOR = new LabelComparator();
    /**
     * Stays -1 only if the activity has no intent. An intent without an "id" extra yields 5.
     */
    private int requestId = -1;
    private AppListAdapter adapter;

    public void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "+++ onCreate +++");
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            this.requestId = intent.getIntExtra("id", 5);
        }

        final LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater");
        // The footer is added only when none exists, so recreating the list does not stack a
        // second Cancel row.
        if (this.getListView().getFooterViewsCount() == 0) {
            View footer = inflater.inflate(2130903040, this.getListView(), false);
            this.getListView().setAdapter(null);
            this.getListView().addFooterView(footer);
            Button cancelButton = (Button)footer.findViewById(2131492864);
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }

        this.adapter = new AppListAdapter(this);
        this.setListAdapter(this.adapter);
        // Flag 0 asks for basic package info only. A null result becomes an empty list, so the
        // loop adds nothing and the list shows only the footer.
        List installedPackages = this.getPackageManager().getInstalledPackages(0);
        if (installedPackages == null) {
            installedPackages = new ArrayList();
        }

        ArrayList entries = new ArrayList(installedPackages.size());

        for(int index = 0; index < installedPackages.size(); ++index) {
            AppEntry entry = new AppEntry(this, (PackageInfo)installedPackages.get(index));
            // The label has to be resolved before sorting, because LABEL_COMPARATOR compares
            // labels.
            entry.resolveLabel(this);
            // Packages without a launch intent cannot be started, so they are skipped.
            if (entry.getLaunchIntent() != null && !entry.getPackageName().equals("com.raltevan")) {
                entries.add(entry);
            }
        }

        // The Collator orders labels by the device locale's rules rather than raw character codes,
        // so for example "apple" sorts before "Banana".
        Collections.sort(entries, LABEL_COMPARATOR);
        this.adapter.setEntries(entries);
    }

    public void onListItemClick(ListView listView, View view, int position, long id) {
        AppEntry entry = (AppEntry)this.adapter.getItem(position);
        Log.d(LOG_TAG, "Item clicked: " + entry.getLabel() + " - package name = " + entry.getPackageName());
        if (entry != null) {
            ApplicationInfo appInfo = entry.getAppInfo();
            // If the entry has no application info, nothing is returned and the screen stays open.
            if (appInfo != null) {
                Intent result = new Intent();
                // The slot number is echoed back so the caller knows which position to fill.
                result.putExtra("id", this.requestId);
                result.putExtra("label", entry.getLabel());
                result.putExtra("package", entry.getPackageName());
                // AppsFragment accepts the result only with this code and both
                // "label" and "package" extras.
                this.setResult(Activity.RESULT_OK, result);
                this.finish();
            }
        }

    }
}
