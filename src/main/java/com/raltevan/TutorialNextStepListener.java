/*
 * Moves the tutorial forward one page per click by incrementing the activity's step, then
 * redrawing with showStep, which reads that value.
 */
package com.raltevan;

import android.view.View;

// The step-advancing listener class for the First-time tutorial
class TutorialNextStepListener implements View.OnClickListener {

    final TutorialActivity tutorialActivity;

    TutorialNextStepListener(final TutorialActivity tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public void onClick(View v) {
        tutorialActivity.step++;
        tutorialActivity.showStep();
    }

}
