/*
 * Key 1: each click appends "1" to the end of the display shared by all dialpad keys, so "12"
 * becomes "121".
 */
package com.raltevan.dialpad;

import android.view.View;

import com.raltevan.tools.AutoResizeTextView;

class Digit1Listener implements View.OnClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    Digit1Listener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        this.display.append("1");
    }
}
