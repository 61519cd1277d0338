package com.raltevan.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.raltevan.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Custom adapter for drawing and handling the items rendering in the gallery.
 *
 */
public class PhotoAdapter extends ArrayAdapter {

	/**
	 * Keeps one inflater for all rows so it is not fetched per call.
	 */
	private LayoutInflater inflater;
	/**
	 * Static, so every listener in the gallery reads the context of the most recently created
	 * adapter.
	 */
	static Context appContext;
	
	public PhotoAdapter(Context context) {
		super(context, R.layout.grid_single);
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PhotoAdapter.appContext = context;
	}
	
	/**
	 * Renders the thumbnail of the photo and sets the listener
	 * to the long click on it.
	 */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row when given one and inflates only when none exists.
        if (view == null) {
            view = inflater.inflate(R.layout.grid_single, parent, false);
        }
        PhotoItem item = (PhotoItem) getItem(position);
        // A new holder is built on every call, even for a reused row.
        AQuery holder = new AQuery(view);
        
        final File f = new File(item.getPath());
        holder.id(R.id.image).image(f, 300);
        
        // Replaces any listener left on a reused row so the long click acts on the current item.
        view.setOnLongClickListener(new PhotoLongClickListener(this, item, holder));

        return view;
    }
    
    /**
	 * Updates the items: we clear the adapter 
	 * and then set all the items again.
	 */
    public void setItems(ArrayList data) {

    	// Clearing first means the result holds only the new items, with no duplicates kept from
    	// before.
    	clear();
    	if(data != null) {
	        for (int i=0; i<data.size(); i++) {
	          add((PhotoItem) data.get(i));
	        }
    	}
    } 
    
}
