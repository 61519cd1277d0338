/*
 * Click handler for the cancel button of the call or SMS dialog; it only dismisses that dialog.
 */
package com.raltevan.calllog;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class CallLogDismissListener implements View.OnClickListener {
    final CallLogFragment fragment;
    private final CaptureDialog dialog;

    CallLogDismissListener(CallLogFragment fragmentArg, CaptureDialog dialogArg) {
        fragment = fragmentArg;
        dialog = dialogArg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
