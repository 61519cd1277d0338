/*
 * SMS key of the dialpad: stores the display text in the fragment's number, then either shows an
 * empty-number message or opens SmsSenderActivity with that text, and clears the display.
 */
package com.raltevan.dialpad;

import android.content.Intent;
import android.view.View;

import com.raltevan.R;
import com.raltevan.sms.SmsSenderActivity;
import com.raltevan.tools.AppTools;
import com.raltevan.tools.AutoResizeTextView;

class SmsButtonListener implements View.OnClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    SmsButtonListener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        // The raw text is stored without the normalization the call key applies, and onResume
        // later checks this raw value against contacts.
        this.fragment.number = this.display.getText().toString();
        if (this.fragment.number.equals("")) {
            String notifyMessage = this.fragment.getResources().getString(R.string.common_empty_number);
            AppTools.getInstance().showMessage(this.fragment.getActivity(), notifyMessage);
        } else {
            Intent smsIntent = new Intent();
            smsIntent.setClass(view.getContext(), SmsSenderActivity.class);
            smsIntent.putExtra("number", this.fragment.number);
            this.fragment.startActivity(smsIntent);
        }
        this.display.setText("");
    }
}
