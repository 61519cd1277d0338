/*
 * Feeds a text wheel from a string array and paints one row blue: the row whose position equals
 * the index given at construction. Every other row keeps the base adapter's styling.
 */
package com.raltevan.memo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Text wheel items with the current one (this year, this month) highlighted.
 */
class SelectableArrayAdapter extends ArrayWheelAdapter<String> {
    final MemoMaskActivity activity;
    /**
     * Zero-based position in items; a value outside the array highlights nothing.
     */
    private final int currentItem;

    SelectableArrayAdapter(MemoMaskActivity anActivity, Context context, String[] items, int current) {
        super(context, items);
        activity = anActivity;
        currentItem = current;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = (TextView) super.getItem(index, cachedView, parent);
        if (index == currentItem) {
            view.setTextColor(Color.BLUE);
        }
        return view;
    }
}
