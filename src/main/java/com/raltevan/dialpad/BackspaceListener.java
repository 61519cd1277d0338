/*
 * Clear key of the dialpad: each click removes the last character of the display, and on an empty
 * display it plays a short beep instead.
 */
package com.raltevan.dialpad;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;

import com.raltevan.tools.AutoResizeTextView;

class BackspaceListener implements View.OnClickListener {
    private final AutoResizeTextView display;
    private ToneGenerator mToneGenerator;
    final DialpadFragment fragment;

    BackspaceListener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        String currChars = this.display.getText().toString();
        if (currChars.length() > 0) {
            // For "0123" the display becomes "012"; clearing the whole entry takes one press per
            // character.
            this.display.setText(currChars.substring(0, currChars.length() - 1));
        } else {
            // One ToneGenerator, made on the first such press, plays every tone at volume 100.
            if (mToneGenerator == null)
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
    }
}
