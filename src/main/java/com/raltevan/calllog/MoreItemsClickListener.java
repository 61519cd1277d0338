/*
 * Footer button handler. In free-app mode, which is the default when the preference is unset, it
 * only shows a message. Otherwise it calls CallLogLoader.loadMore, broadcasts a CallLogRefreshList
 * intent, and removes the footer if the shared footerShown flag is set.
 */
package com.raltevan.calllog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.raltevan.R;
import com.raltevan.tools.AppTools;

class MoreItemsClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    MoreItemsClickListener(CallLogFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onClick(View v) {
        Log.d("Call Log Fragment", "More call log items button clicked");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        boolean useFreeApp = prefs.getBoolean("free_app_mode", true);

        if(useFreeApp) {
            String message = fragment.getResources().getString(R.string.free_app_message);
            AppTools.getInstance().showMessage(fragment.getActivity(), message);
        } else {
            // loadMore runs before the broadcast is sent, so whatever it changes is already in
            // place when a receiver acts on the broadcast.
            CallLogLoader.loadMore();

            Intent mIntent = new Intent("CallLogRefreshList");
            fragment.getActivity().sendBroadcast(mIntent);

            if(CallLogFragment.footerShown) {
                fragment.getListView().removeFooterView(CallLogFragment.footerView);
            }
        }
    }
}
