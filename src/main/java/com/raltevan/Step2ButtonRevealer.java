package com.raltevan;

import android.view.View;
import android.widget.Button;

// A simple runnable that will be called to restore the visibility of the button at the end of the second step of the tutorial
class Step2ButtonRevealer implements Runnable {

    final TutorialActivity tutorialActivity;
    private final Button button;

    Step2ButtonRevealer(final TutorialActivity tutorialActivity, final Button button) {
        this.tutorialActivity = tutorialActivity;
        this.button = button;
    }

    @Override
    public void run() {
        // The button is revealed only if the tutorial is still on step 2 when the delay ends.
        if(tutorialActivity.step == 2) {
            button.setVisibility(View.VISIBLE);
        }
    }

}
