/*
 * Handles a tap on a page row's checkbox. It copies the new checked state into the row's PageItem,
 * then asks the activity to reposition the item, and always redraws the list.
 */
package com.raltevan.preferences;

import android.view.View;
import android.widget.CheckBox;

class PageCheckListener implements View.OnClickListener {

    final PageListAdapter adapter;
    private final PageItem pageItem;
    private final CheckBox checkBox;

    PageCheckListener(PageListAdapter adapter, PageItem pageItem, CheckBox checkBox) {
        this.adapter = adapter;
        this.pageItem = pageItem;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {

        // Locked items and the type 1 page are never changed here; the adapter disables their
        // boxes, and this check is a second guard.
        if (!pageItem.isLocked() && pageItem.getType() != 1) {
            pageItem.setSelected(checkBox.isChecked());

            if (checkBox.isChecked()) {
                // Checking the box places the item among the selected pages; unchecking moves it
                // to the end of the list.
                adapter.activity.placeItem(pageItem);
            } else {
                adapter.activity.moveToEnd(pageItem);
            }
        }
        // Runs even when nothing changed, so a disabled or locked row is redrawn from its model.
        adapter.activity.adapter.notifyDataSetChanged();
    }

}
