/*
 * Key 0: each click appends "0" to the shared number display. A long press on the same key appends
 * + through PlusLongClickListener instead.
 */
package com.raltevan.dialpad;

import android.view.View;

import com.raltevan.tools.AutoResizeTextView;

class Digit0Listener implements View.OnClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    Digit0Listener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        this.display.append("0");
    }
}
