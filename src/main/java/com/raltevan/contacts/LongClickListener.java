package com.raltevan.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

/**
 * Handles a long press on a contact row: edit the contact in the form at once, show its options,
 * or cancel.
 */
class LongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactsFragment fragment;

    LongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Each long press builds a new dialog, which every button listener below receives.
        CaptureDialog dialog = new CaptureDialog(this.fragment.getActivity(), R.style.Theme_Fullscreen);
        dialog.setContentView(R.layout.contacts_dialog);
        ((TextView) dialog.findViewById(R.id.contacts_dialog_title)).setText(((TextView) view.findViewById(R.id.contactName)).getText());

        Button editButton = (Button) dialog.findViewById(R.id.contacts_dialog_first);
        editButton.setText(R.string.contacts_edit);
        // The row view itself is passed, so the edit listener works from what the row shows.
        editButton.setOnClickListener(new EditContactDialogListener(this, dialog, view));

        Button optionsButton = (Button) dialog.findViewById(R.id.contacts_dialog_second);
        optionsButton.setText(R.string.contacts_options);
        // The position counts the add row at the top of the list.
        optionsButton.setOnClickListener(new ContactActionListener(this, dialog, view, position));

        ((Button) dialog.findViewById(R.id.contacts_dialog_cancel)).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
        // The press is consumed, so no tap follows it.
        return true;
    }
}
