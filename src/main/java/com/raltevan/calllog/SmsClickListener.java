/*
 * Click handler that starts SmsSenderActivity from the fragment's activity, passing the number in
 * the number extra, and then dismisses the dialog it was built with.
 */
package com.raltevan.calllog;

import android.content.Intent;
import android.view.View;

import com.raltevan.common.CaptureDialog;
import com.raltevan.sms.SmsSenderActivity;

class SmsClickListener implements View.OnClickListener {
    final CallLogFragment fragment;
    private final String number;
    private final CaptureDialog dialog;

    SmsClickListener(CallLogFragment fragmentArg, String numberArg, CaptureDialog dialogArg) {
        fragment = fragmentArg;
        number = numberArg;
        dialog = dialogArg;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(fragment.getActivity(), SmsSenderActivity.class);
        i.putExtra("number", number);
        fragment.getActivity().startActivity(i);

        dialog.dismiss();
    }
}
