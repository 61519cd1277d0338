/*
 * No button of the dialpad's add-contact prompt: it closes the prompt only, and onResume has
 * already cleared the number.
 */
package com.raltevan.dialpad;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class DismissDialogListener implements View.OnClickListener {
    private final CaptureDialog dialog;
    final DialpadFragment fragment;

    DismissDialogListener(DialpadFragment fragment, CaptureDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
