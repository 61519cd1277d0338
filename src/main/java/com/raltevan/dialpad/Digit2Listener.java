/*
 * Key 2: each click adds "2" after the current display text; nothing is normalized until the call
 * key reads the text.
 */
package com.raltevan.dialpad;

import android.view.View;

import com.raltevan.tools.AutoResizeTextView;

class Digit2Listener implements View.OnClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    Digit2Listener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        this.display.append("2");
    }
}
