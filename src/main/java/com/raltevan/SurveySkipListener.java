/*
 * Jumps the tutorial survey straight to step 4 on click, whatever step is showing, by setting
 * surveyStep before calling showStep to redraw it.
 */
package com.raltevan;

import android.view.View;

// The skip listener for the tutorial survey
class SurveySkipListener implements View.OnClickListener {

    final TutorialSurveyActivity tutorialSurveyActivity;

    SurveySkipListener(final TutorialSurveyActivity tutorialSurveyActivity) {
        this.tutorialSurveyActivity = tutorialSurveyActivity;
    }

    @Override
    public void onClick(View v) {
        tutorialSurveyActivity.surveyStep = 4;
        tutorialSurveyActivity.showStep();
    }

}
