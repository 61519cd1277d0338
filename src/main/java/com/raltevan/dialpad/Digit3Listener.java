/*
 * Key 3: appends "3" to the display's current text on each click; an empty display becomes "3".
 */
package com.raltevan.dialpad;

import android.view.View;

import com.raltevan.tools.AutoResizeTextView;

class Digit3Listener implements View.OnClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    Digit3Listener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        this.display.append("3");
    }
}
