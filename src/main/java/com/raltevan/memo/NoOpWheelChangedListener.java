/*
 * A wheel change listener whose onChanged does nothing; the constructor only stores the memo
 * screen in a package-visible field.
 */
package com.raltevan.memo;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class NoOpWheelChangedListener implements OnWheelChangedListener {
    final MemoMaskActivity activity;

    NoOpWheelChangedListener(MemoMaskActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }
}
