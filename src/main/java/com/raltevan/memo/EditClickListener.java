package com.raltevan.memo;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class EditClickListener implements View.OnClickListener {
    final MemoFragment fragment;
    private final CaptureDialog dialog;

    EditClickListener(MemoFragment parent, CaptureDialog aCaptureDialog){
        fragment = parent;
        dialog = aCaptureDialog;
    }

    @Override
    public void onClick(View v) {
        // Editing from this dialog always marks the action remote, so the mask skips the name
        // keyboard.
        fragment.remoteAction = true;
        this.dialog.dismiss();
        fragment.openMemoMask("fill_data");
    }
}
