package com.raltevan.preferences;

import com.raltevan.tools.ItemRemoveListener;

class PageRemoveListener implements ItemRemoveListener {

    final PreferencesPageSelectionActivity activity;

    PageRemoveListener(PreferencesPageSelectionActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onItemRemoved(int position) {
        // Removes the item from the adapter, which also changes the list it wraps,
        // activity.viewItems.
        // The Settings page (type 1) stays, as it can never be unchecked either.
        PageItem item = (PageItem) activity.adapter.getItem(position);
        if (item.getType() != 1) {
            activity.adapter.remove(item);
        }
    }
}
