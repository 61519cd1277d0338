/*
 * Key *: appends "*" to the display. A leading * starts the seven-character entry that the call
 * key tests as the secret code.
 */
package com.raltevan.dialpad;

import android.view.View;

import com.raltevan.tools.AutoResizeTextView;

class StarKeyListener implements View.OnClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    StarKeyListener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        this.display.append("*");
    }
}
