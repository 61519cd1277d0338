/*
 * Click handler that dismisses the CaptureDialog it was given and takes no other action.
 */
package com.raltevan.applauncher;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class DismissClickListener implements View.OnClickListener {
    final AppsItemLongClickListener owner;
    private final CaptureDialog dialog;

    DismissClickListener(AppsItemLongClickListener ownerArg, CaptureDialog dialogArg) {
        owner = ownerArg;
        dialog = dialogArg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
