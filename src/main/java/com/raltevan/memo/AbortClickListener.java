package com.raltevan.memo;

import android.view.View;

/**
 * Leaves the mask without saving.
 */
class AbortClickListener implements View.OnClickListener {
    final MemoMaskActivity activity;

    AbortClickListener(MemoMaskActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onClick(View v) {
        // Only finishes the activity; no result is set first.
        activity.finish();
    }
}
