/*
 * Handler for the OK button of the unknown-number dialog; it dismisses only that dialog and leaves
 * the call or SMS dialog open.
 */
package com.raltevan.calllog;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class UnknownNumberDismissListener implements View.OnClickListener {
    final CallLogFragment fragment;
    private final CaptureDialog dialog;

    UnknownNumberDismissListener(CallLogFragment fragmentArg, CaptureDialog dialogArg) {
        fragment = fragmentArg;
        dialog = dialogArg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
