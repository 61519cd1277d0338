package com.raltevan;

import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;

// A simple runnable that will be called to make an icon visible, with a click sound, during the third step of the tutorial
class Step3IconRevealer implements Runnable {

    final TutorialActivity tutorialActivity;
    private final ImageView imageView;

    Step3IconRevealer(final TutorialActivity tutorialActivity, final ImageView imageView) {
        this.tutorialActivity = tutorialActivity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // A step check keeps a late callback from making the icon appear after the user has moved
        // past step 3.
        if(tutorialActivity.step == 3) {
            imageView.playSoundEffect(SoundEffectConstants.CLICK);
            imageView.setVisibility(View.VISIBLE);
        }
    }

}
