/*
 * Makes a page the locked one when its radio button is tapped, but only while that page's checkbox
 * is checked. The activity's clearChecks runs before the new lock is set. The list is always
 * redrawn afterwards, so the radio reverts if the lock was refused.
 */
package com.raltevan.preferences;

import android.view.View;
import android.widget.CheckBox;

/**
 * Listener for Unlocked Radio Buttons
 *
 */
class PageRadioListener implements View.OnClickListener {

    private final CheckBox checkBox;
    private final PageItem pageItem;
    final PageListAdapter adapter;

    PageRadioListener(PageListAdapter adapter, CheckBox checkBox, PageItem pageItem) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.pageItem = pageItem;
    }

    @Override
    public void onClick(View arg0) {
        // An unchecked page cannot become locked; the tap then only triggers the redraw below.
        if (checkBox.isChecked()) {
            adapter.activity.clearChecks();
            // Set after clearChecks, so whatever clearChecks resets cannot undo this item's lock.
            pageItem.setLocked(true);

        }

        adapter.activity.adapter.notifyDataSetChanged();

    }

}
