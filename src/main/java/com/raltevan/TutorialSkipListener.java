/*
 * Jumps the tutorial straight to its final page, step 4, and redraws it from any page. Pending
 * revealers then see a changed step and do nothing.
 */
package com.raltevan;

import android.view.View;

// The skip listener class for the first-time tutorial
class TutorialSkipListener implements View.OnClickListener {

    final TutorialActivity tutorialActivity;

    TutorialSkipListener(final TutorialActivity tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public void onClick(View v) {
        tutorialActivity.step = 4;
        tutorialActivity.showStep();
    }

}
