package com.raltevan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

// A simple runnable that will be called to restore the visibility of the button at the end of the third step of the tutorial
class Step3ButtonRevealer implements Runnable {

    final TutorialActivity tutorialActivity;
    private final Button button;
    private final ImageView imageView;

    Step3ButtonRevealer(final TutorialActivity tutorialActivity, final Button button, final ImageView imageView) {
        this.tutorialActivity = tutorialActivity;
        this.button = button;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // This runs 500 ms after the icon is revealed. It swaps the animated image for the
        // next-step button, but only while still on step 3.
        if(tutorialActivity.step == 3) {
            button.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }

}
