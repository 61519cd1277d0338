package com.raltevan;

import android.view.View;
import android.widget.Button;

// A simple runnable that will be called to restore the visibility of the button at the end of the second step of the tutorial survey
class SurveyStep2ButtonRevealer implements Runnable {

    final TutorialSurveyActivity tutorialSurveyActivity;
    private final Button button;

    SurveyStep2ButtonRevealer(final TutorialSurveyActivity tutorialSurveyActivity, final Button button) {
        this.tutorialSurveyActivity = tutorialSurveyActivity;
        this.button = button;
    }

    @Override
    public void run() {
        // The button is revealed only if the survey is still on step 2 when the delay ends.
        if(tutorialSurveyActivity.surveyStep == 2) {
            button.setVisibility(View.VISIBLE);
        }
    }

}
