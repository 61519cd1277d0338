/*
 * A wheel change listener that ignores every change event; its only state is the memo screen given
 * to the constructor.
 */
package com.raltevan.memo;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class NoOpWheelListener implements OnWheelChangedListener {
    final MemoMaskActivity activity;

    NoOpWheelListener(MemoMaskActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }
}
