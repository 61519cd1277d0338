/*
 * Opens a full-screen "are you sure?" dialog for deleting one contact. Yes hands the stored name,
 * position, phone and both dialogs to ConfirmDeleteListener, which deletes and closes both
 * dialogs. No hands only the new dialog to CancelDeleteListener, which closes just that one.
 */
package com.raltevan.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

class DeleteContactClickListener implements View.OnClickListener {
    private final CaptureDialog dialog;
    private final String name;
    private final int position;
    private final String phone;
    /**
     * ConfirmDeleteListener also reads this through its parent field to get contact ids, the
     * adapter and the activity.
     */
    final ContactsFragment fragment;

    DeleteContactClickListener(ContactsFragment fragment, String name, int position, String phone, CaptureDialog dialog) {
        this.fragment = fragment;
        this.name = name;
        this.position = position;
        this.phone = phone;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        CaptureDialog deleteDialog = new CaptureDialog(this.fragment.getActivity(), R.style.Theme_Fullscreen);
        deleteDialog.setContentView(R.layout.delete_dialog);
        ((TextView) deleteDialog.findViewById(R.id.delete_label_pattern)).setText(new StringBuilder(String.valueOf(this.fragment.getResources().getString(R.string.label_are_you_sure))).append("?").toString());
        deleteDialog.show();
        Button deleteDialogYes = (Button) deleteDialog.findViewById(R.id.delete_dialogYes);
        deleteDialogYes.setText(R.string.common_yes);
        // this.dialog is passed as the parent dialog, so a confirmed delete also closes the dialog
        // that held the delete button.
        deleteDialogYes.setOnClickListener(new ConfirmDeleteListener(this, this.name, this.position, this.phone, deleteDialog, this.dialog));
        Button deleteDialogNo = (Button) deleteDialog.findViewById(R.id.delete_dialogNo);
        deleteDialogNo.setText(R.string.common_no);
        deleteDialogNo.setOnClickListener(new CancelDeleteListener(this, deleteDialog));
    }
}
