/*
 * Click handler that places a phone call to its number through the fragment's activity. It
 * dismisses the dialog afterwards whether or not a call was started.
 */
package com.raltevan.calllog;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.raltevan.common.CaptureDialog;

class CallClickListener implements View.OnClickListener {
    final CallLogFragment fragment;
    private final String number;
    private final CaptureDialog dialog;

    CallClickListener(CallLogFragment fragmentArg, String numberArg, CaptureDialog dialogArg) {
        fragment = fragmentArg;
        number = numberArg;
        dialog = dialogArg;
    }

    @Override
    public void onClick(View v) {
        // The activity is read again at click time and stored in the fragment's shared
        // parentActivity field; it is null once the fragment is detached.
        fragment.parentActivity = fragment.getActivity();

        if(fragment.parentActivity != null) {
            if(!number.equals("")) {
                // ACTION_CALL dials at once with no confirmation screen and needs the CALL_PHONE
                // permission; an empty number is only logged.
                Intent in = new Intent("android.intent.action.CALL");
                in.setData(Uri.parse("tel:" + number));
                fragment.parentActivity.startActivity(in);
            } else {
                Log.e("Call Log Fragment", "dialPhone is not set");
            }
        } else {
            Log.e("Call Log Fragment", "parentActivity is null");
        }

        dialog.dismiss();
    }
}
