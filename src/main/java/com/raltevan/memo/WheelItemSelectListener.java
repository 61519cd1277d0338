/*
 * A tap handler for wheels: the tapped row becomes the current item, and the second argument true
 * makes the wheel scroll to it instead of jumping.
 */
package com.raltevan.memo;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;

/**
 * A tapped wheel item becomes the current one.
 */
class WheelItemSelectListener implements OnWheelClickedListener {
    final MemoMaskActivity activity;

    WheelItemSelectListener(MemoMaskActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        wheel.setCurrentItem(itemIndex, true);
    }
}
