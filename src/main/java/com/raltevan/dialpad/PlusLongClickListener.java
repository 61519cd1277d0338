/*
 * Long press on the zero key: appends "+" and returns true, consuming the press so the same press
 * does not also trigger the click that appends 0.
 */
package com.raltevan.dialpad;

import android.view.View;

import com.raltevan.tools.AutoResizeTextView;

class PlusLongClickListener implements View.OnLongClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    PlusLongClickListener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public boolean onLongClick(View view) {
        this.display.append("+");
        return true;
    }
}
