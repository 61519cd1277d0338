/*
 * Feeds a wheel the whole numbers from minValue to maxValue and paints blue the row at one
 * position, using the base adapter's views for every row.
 */
package com.raltevan.memo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Numeric wheel items with the current one (today) highlighted.
 */
class SelectableNumericAdapter extends NumericWheelAdapter {
    final MemoMaskActivity activity;
    /**
     * A row position, not a value: with minValue 1 and current 4, the number 5 is highlighted.
     */
    private final int currentItem;

    SelectableNumericAdapter(MemoMaskActivity anActivity, Context context, int minValue, int maxValue, int current) {
        super(context, minValue, maxValue);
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
