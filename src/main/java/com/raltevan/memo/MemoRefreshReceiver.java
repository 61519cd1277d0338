package com.raltevan.memo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the memo list on the "MemoRefreshList" broadcast.
 */
class MemoRefreshReceiver extends BroadcastReceiver {
    /**
     * The fragment whose memo list is reloaded on every broadcast this receiver gets.
     */
    final MemoFragment fragment;

    MemoRefreshReceiver(MemoFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reloadMemos();
    }
}
