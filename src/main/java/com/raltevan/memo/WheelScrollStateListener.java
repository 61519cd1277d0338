/*
 * A scroll listener whose start and finish callbacks are both empty, so scrolling a wheel triggers
 * nothing here; it keeps only the memo screen.
 */
package com.raltevan.memo;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class WheelScrollStateListener implements OnWheelScrollListener {
    final MemoMaskActivity activity;

    WheelScrollStateListener(MemoMaskActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }
}
