/*
 * Lets the user choose and order pages in a draggable TouchListView. loadViewOrder parses the view
 * order preference, or a default string chosen by whether the device has a camera flash, into
 * PageItem objects in viewItems. PageListAdapter and the move and remove listeners are given this
 * activity and change that list through placeItem, moveToEnd and clearChecks. saveViewOrder writes
 * the list back as comma-separated text behind a leading prefix value.
 */
package com.raltevan.preferences;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.raltevan.R;

import com.raltevan.tools.ItemMoveListener;
import com.raltevan.tools.ItemRemoveListener;
import com.raltevan.tools.TouchListView;

import java.util.ArrayList;

public class PreferencesPageSelectionActivity extends ListActivity
{
	SharedPreferences prefs;
	ArrayList viewItems;
	PageListAdapter adapter = null;
	String tag = "PreferencesPageSelection";
	/**
	 * Written first by saveViewOrder; loadViewOrder skips this first field when reading.
	 */
	private int orderPrefix = 2;
	boolean hasFlash = false;

	private ItemMoveListener dragListener = new PageMoveListener(this);	
	private ItemRemoveListener removeListener = new PageRemoveListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		viewItems = new ArrayList();
		loadViewOrder();
		setContentView(R.layout.preferences_page_selection);
		final TouchListView lv = (TouchListView) getListView();
		adapter = new PageListAdapter(this);
		setListAdapter(adapter);
		lv.setItemMoveListener(dragListener);
		lv.setItemRemoveListener(removeListener);
		
    	// Assign actions to buttons
    	Button close = (Button) findViewById(R.id.page_selection_close_button);
    	close.setOnClickListener(new PageSelectionCloseListener(this));

    	Button done = (Button) findViewById(R.id.page_selection_done_button);    	
    	done.setOnClickListener(new PageSelectionDoneListener(this));
	}

	private void loadViewOrder()
	{
		String viewString;

		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
		{
			hasFlash = true;
			viewString = getResources().getString(R.string.view_order);
		}
		else
		{
			hasFlash = false;
			viewString = getResources().getString(R.string.view_order_noflash);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String defaultString = prefs.getString("view order", viewString);

		String[] legend = getResources().getStringArray(R.array.page_titles);
		String order[] = defaultString.split("[,]");
		// After the leading field the text is triples of selected, locked and page index, so
		// parsing starts at 1 and steps by 3: 2,true,false,0,false,false,3 yields items for pages
		// 0 and 3. saveViewOrder writes each item's toString in that place, so that text has to
		// keep the same triple layout to read back.
		for (int i = 1; i < order.length; i = i + 3)
		{
			boolean selected = Boolean.valueOf(order[i]);
			boolean locked = Boolean.valueOf(order[i+1]);
			int value = Integer.valueOf(order[i+2]);
			// Page index 3 is kept only on devices with a camera flash; elsewhere it is dropped
			// even when the stored text lists it. The index also picks the title from page_titles,
			// so it has to lie within that array.
			if ((value != 3) || hasFlash)
			{
				PageItem item = new PageItem(selected, locked, value, legend[value]);
				viewItems.add(item);
			}
		}
	}

	final void saveViewOrder()
	{
		String viewString = "";
		viewString = viewString + orderPrefix;

		for (int i = 0; i < viewItems.size(); i++)
		{
			// Example: two items after prefix 2 give 2 followed by two comma-joined item strings.
			viewString = viewString.concat("," + ((PageItem) viewItems.get(i)).toString());
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("view order", viewString);
		editor.commit();
	}

	/**
	 * Removing first keeps the item's own position from being counted: for [A selected, B
	 * unselected, C selected], placing C leaves [A, B], finds B at index 1 and gives [A, C, B].
	 * When every other item is selected, the item goes last.
	 */
	final void placeItem(PageItem item)
	{
		// Place item prior to the first non-selected element
		viewItems.remove(item);

		for (int i = 0; i < viewItems.size(); i++)
		{
			if (((PageItem) viewItems.get(i)).isSelected() == false)
			{
				viewItems.add(i, item);
				return;
			}
		}
		viewItems.add(item);
	}

	final void moveToEnd(PageItem item)
	{
		viewItems.remove(item);
		viewItems.add(item);
	}

	/**
	 * Clears only the locked flag on every item; selection is left as it is.
	 */
	final void clearChecks()
	{
		for (int i = 0; i < viewItems.size(); i++)
		{
			((PageItem) viewItems.get(i)).setLocked(false);
		}
	}
}
