/*
 * Advances the tutorial survey one step on each click by incrementing the activity's surveyStep
 * and then redrawing with showStep, which reads the new value.
 */
package com.raltevan;

import android.view.View;

// The step-advancing listener class for the tutorial survey
class SurveyNextStepListener implements View.OnClickListener {

    final TutorialSurveyActivity tutorialSurveyActivity;

    SurveyNextStepListener(final TutorialSurveyActivity tutorialSurveyActivity) {
        this.tutorialSurveyActivity = tutorialSurveyActivity;
    }

    @Override
    public void onClick(View v) {
        tutorialSurveyActivity.surveyStep++;
        tutorialSurveyActivity.showStep();
    }

}
