package com.raltevan.memo;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Refits the day wheel when the month or the year changes.
 */
class WheelChangeUpdater implements OnWheelChangedListener {
    final MemoMaskActivity activity;

    WheelChangeUpdater(MemoMaskActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Always refits from the month and day wheels, whichever wheel fired, so one instance
        // serves both the month and the year wheel.
        activity.updateDayRange(activity.monthWheel, activity.dayWheel);
    }
}
