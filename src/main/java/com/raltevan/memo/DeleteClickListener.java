package com.raltevan.memo;

import android.view.View;

import com.raltevan.common.CaptureDialog;

/**
 * Deletes the tapped memo through the mask's headless delete.
 */
class DeleteClickListener implements View.OnClickListener {
    final MemoFragment fragment;
    private final CaptureDialog dialog;

    DeleteClickListener(MemoFragment parent, CaptureDialog aCaptureDialog) {
        fragment = parent;
        dialog = aCaptureDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the mask opens; the record sent is selectedRecord, set when the
        // row was tapped.
        this.dialog.dismiss();
        fragment.openMemoMask("delete_memo");
    }
}
