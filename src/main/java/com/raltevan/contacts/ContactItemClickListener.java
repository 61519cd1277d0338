/*
 * Reacts to a tap on a contact row by reading the row's name and phone text and opening a
 * full-screen call dialog. Its SMS, Call and Cancel buttons each get their own listener, all
 * holding this same dialog so each can close it. SMS receives the normalized number; Call receives
 * both the raw text and the normalized number.
 */
package com.raltevan.contacts;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;
import com.raltevan.tools.AppTools;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The SMS and Call listeners reach the fragment and its activity through this field.
     */
    final ContactsFragment fragment;

    ContactItemClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String phone = (String) ((TextView) view.findViewById(R.id.contactDetail)).getText();
        // Rows with empty phone text open nothing.
        if (!phone.equals("")) {
            Log.d("Contacts Fragment", "Click on contact! ");
            String name = (String) ((TextView) view.findViewById(R.id.contactName)).getText();
            CaptureDialog smsDialog = new CaptureDialog(this.fragment.getActivity(), R.style.Theme_Fullscreen);
            smsDialog.setContentView(R.layout.call_dialog);
            ((TextView) smsDialog.findViewById(R.id.contactDetails)).setText(name);
            ((TextView) smsDialog.findViewById(R.id.contactPhone)).setText("(" + phone + ")");
            ((TextView) smsDialog.findViewById(R.id.label_pattern)).setText(new StringBuilder(String.valueOf(this.fragment.getResources().getString(R.string.button_call))).append("?").toString());
            // Normalized once here and handed to both the SMS and Call listeners, so both act on
            // the same number.
            String dialPhone = AppTools.getInstance().normalizeNumber(phone);
            ((Button) smsDialog.findViewById(R.id.callDialogSms)).setOnClickListener(new SmsContactClickListener(this, dialPhone, smsDialog));
            ((Button) smsDialog.findViewById(R.id.callDialogCall)).setOnClickListener(new CallContactClickListener(this, phone, dialPhone, smsDialog));
            ((Button) smsDialog.findViewById(R.id.callDialogCancel)).setOnClickListener(new CancelDialogListener(this, smsDialog));
            smsDialog.show();
        }
    }
}
