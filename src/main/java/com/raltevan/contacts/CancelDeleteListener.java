/*
 * Closes only the delete confirmation dialog when No is pressed, leaving the dialog behind it
 * open; nothing is deleted.
 */
package com.raltevan.contacts;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class CancelDeleteListener implements View.OnClickListener {
    private final CaptureDialog dialog;
    final DeleteContactClickListener parent;

    CancelDeleteListener(DeleteContactClickListener parent, CaptureDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
