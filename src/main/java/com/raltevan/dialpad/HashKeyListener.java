/*
 * Key #: appends "#" to the display. A final # with a leading * and the code forms the entry the
 * call key checks.
 */
package com.raltevan.dialpad;

import android.view.View;

import com.raltevan.tools.AutoResizeTextView;

class HashKeyListener implements View.OnClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    HashKeyListener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        this.display.append("#");
    }
}
