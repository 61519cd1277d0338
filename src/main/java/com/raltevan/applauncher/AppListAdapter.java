/*
 * Adapter that shows AppEntry items as rows with an icon and a label, and reuses recycled row
 * views. setEntries replaces all of its contents.
 */
package com.raltevan.applauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private Context context;

    public AppListAdapter(Context context) {
        super(context, 2130903042);
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is offered. A reused row keeps its
        // views, and only its icon and text are set again below.
        if (convertView == null) {
            convertView = this.inflater.inflate(2130903042, parent, false);
        }

        AppEntry entry = (AppEntry)this.getItem(position);
        ((ImageView)convertView.findViewById(2131492868)).setImageDrawable(entry.getIcon(this.context));
        ((TextView)convertView.findViewById(2131492869)).setText(entry.getLabel());
        return convertView;
    }

    /**
     * The adapter is cleared first, so null or empty input leaves it empty. Each add notifies the
     * attached list, because ArrayAdapter notifies on change by default.
     */
    public void setEntries(List entries) {
        this.clear();
        if (entries != null) {
            for(int index = 0; index < entries.size(); ++index) {

                    this.add((AppEntry)entries.get(index));

            }
        }

    }
}
