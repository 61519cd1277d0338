package com.raltevan.preferences;

import com.raltevan.tools.ItemRemoveListener;

class PageRemoveListener implements ItemRemoveListener {

    final PreferencesPageSelectionActivity activity;

    PageRemoveListener(PreferencesPageSelectionActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onItemRemove(int position) {
        // Removes the item from the adapter, which also changes the list it wraps,
        // activity.viewItems.
        activity.adapter.remove((PageItem) activity.adapter.getItem(position));
    }
}
