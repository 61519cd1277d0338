/*
 * Reacts to a drag in the page list by moving the dragged item. Only selected items move. If the
 * item is dropped among selected items, it is removed and reinserted at the drop position. If it
 * is dropped on an unselected item, the activity's placeItem decides where it goes. Unselected
 * items ignore the drag.
 */
package com.raltevan.preferences;

import com.raltevan.tools.ItemMoveListener;

/**
 * Listener for item move on ListView of PreferencesPageSelectionActivity
 */
class PageMoveListener implements ItemMoveListener{

    final PreferencesPageSelectionActivity activity;

    PageMoveListener(PreferencesPageSelectionActivity activity){

        this.activity = activity;
    }


    @Override
    public void onItemMoved(int oldPosition, int newPosition) {

        PageItem item = (PageItem) activity.adapter.getItem(oldPosition);
        if(item.isSelected()){
            // The drop target's selected flag decides the branch; viewItems and the adapter share
            // one list, so the target index means the same in both.
            if(((PageItem) activity.viewItems.get(newPosition)).isSelected()){
                activity.adapter.remove(item);
                // Removing first shifts the later items down one place, and the insert then puts
                // the item at newPosition in the shortened list.
                activity.adapter.insert(item, newPosition);
            }else{
                // moved into the unselected area
                activity.placeItem(item);
                activity.adapter.notifyDataSetChanged();
            }

        }
    }

}
