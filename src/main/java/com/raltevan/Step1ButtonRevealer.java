package com.raltevan;

import android.view.View;
import android.widget.Button;

// A simple runnable that will be called to restore the visibility of the next-step button at the end of the first step of the tutorial
class Step1ButtonRevealer implements Runnable {

    final TutorialActivity tutorialActivity;
    private final Button button;

    Step1ButtonRevealer(final TutorialActivity tutorialActivity, final Button button) {
        this.tutorialActivity = tutorialActivity;
        this.button = button;
    }

    @Override
    public void run() {
        // The step is checked when the delayed run happens. If the user has skipped ahead in the
        // meantime, the button stays hidden.
        if(tutorialActivity.step == 1) {
            button.setVisibility(View.VISIBLE);
        }
    }

}
