/*
 * Supplies views for a fixed grid of six favorite slots. The constructor copies the given entries
 * into its own list and pads it with empty AppEntry objects up to six, so positions 0 to 5 exist
 * for setItemAt to replace. getView shows an add image for an entry that has neither an icon nor a
 * label, and the entry's own icon otherwise.
 */
package com.raltevan.applauncher;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltevan.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAppsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;

    public FavoriteAppsAdapter(Context context, List items) {
        inflater = (LayoutInflater)context.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);

        this.context = context;
        // Because the adapter builds its own list, later setItemAt calls change this copy and
        // leave the caller's list alone.
        this.items = new ArrayList();

        for(int i = 0; i < items.size(); i++) {
            this.items.add(items.get(i));
        }

        // Pad the grid with empty entries up to six slots
        for(int i = items.size(); i < 6; i++) {
            this.items.add(new AppEntry());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled view from the grid is reused, and the layout is inflated only when none is
        // given.
        if(v == null) {
            v = inflater.inflate(R.layout.appgrid_entry, parent, false);
        }

        AppEntry item = (AppEntry)getItem(position);

        // The padding entries are recognised by having both icon and label null.
        if(item.getIcon() == null && item.getLabel() == null) {
            ImageView imageView = (ImageView)v.findViewById(R.id.imageView1);
            imageView.setImageResource(R.drawable.mrstock_add);
        } else {
            ImageView imageView = (ImageView)v.findViewById(R.id.imageView1);
            imageView.setImageDrawable(item.getIcon());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return v;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, because entries have no stable key of their own.
        return position;
    }

    public void setItemAt(int position, AppEntry item) {
        Log.d("Raltevan.FavoriteAppsAdapter","addItem");
        // Only slots 0 to 5 are replaced; any other position is logged and ignored, and the list
        // never grows here.
        if(position >= 0 && position < 6) {
            items.set(position, item);
        } else {
            Log.w("Raltevan.FavoriteAppsAdapter", "Cannot add new favorite! pos = " + position + " - _items size = " + items.size());
        }
        Log.d("Raltevan.FavoriteAppsAdapter","end addItem");
    }

}
