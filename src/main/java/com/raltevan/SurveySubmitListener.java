/*
 * Finishes the tutorial survey when its submit button is clicked. It reads the radio buttons and
 * the free-text field from the hosting TutorialSurveyActivity and records each chosen answer as a
 * string flag in that activity's improvementData JSON object. It then starts a SendSuggestionsTask
 * to send the data. On every path it afterwards writes the tutorial.cnf marker into the cache
 * directory if the do-not-show box is ticked, and finishes the activity, so each click ends the
 * survey.
 */
package com.raltevan;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;

// The final survey submit listener 
class SurveySubmitListener implements View.OnClickListener {

	final TutorialSurveyActivity tutorialSurveyActivity;
	
	SurveySubmitListener(final TutorialSurveyActivity tutorialSurveyActivity) {
		this.tutorialSurveyActivity = tutorialSurveyActivity;
	}
	
    @Override
    public void onClick(View v) {     
    	
    	// We need to evaluate all responses
    	RadioButton noAnswerChoice = (RadioButton)tutorialSurveyActivity.findViewById(R.id.radio_no_answer);
    	RadioButton improvement1Choice = (RadioButton)tutorialSurveyActivity.findViewById(R.id.radio_imp_1);
    	RadioButton improvement2Choice = (RadioButton)tutorialSurveyActivity.findViewById(R.id.radio_imp_2);
    	RadioButton improvement3Choice = (RadioButton)tutorialSurveyActivity.findViewById(R.id.radio_imp_3);
    	RadioButton improvement4Choice = (RadioButton)tutorialSurveyActivity.findViewById(R.id.radio_imp_4);
    	RadioButton improvement5Choice = (RadioButton)tutorialSurveyActivity.findViewById(R.id.radio_imp_5);
    	TextView textFieldSuggestedImprovement = (TextView)tutorialSurveyActivity.findViewById(R.id.survey_free_subject);
    	
    	// We must perform checks before submitting
    	 
    	try {

    		// Submit only if the first radio button is not checked or a suggestion was typed
    		if(!noAnswerChoice.isChecked() || textFieldSuggestedImprovement.getText().toString().length() > 1) {
    		
	    		// Each checked radio button adds its own key with the string "true". Unchecked
	    		// ones add nothing, so the object holds only the chosen answers.
	    		if(improvement1Choice.isChecked()){
	    			Log.d("SurveyResult", "Answer 1");
	    			tutorialSurveyActivity.improvementData.put("answer1", "true");
	    		}	    		
		
	    		if(improvement2Choice.isChecked()){
	    			Log.d("SurveyResult", "Answer 2");
	    			tutorialSurveyActivity.improvementData.put("answer2", "true");
	    		}	
		
	    		if(improvement3Choice.isChecked()){
	    			Log.d("SurveyResult", "Answer 3");
	    			tutorialSurveyActivity.improvementData.put("answer3", "true");
	    		}	
		
	    		if(improvement4Choice.isChecked()){
	    			Log.d("SurveyResult", "Answer 4");
	    			tutorialSurveyActivity.improvementData.put("answer4", "true");
	    		}	
		
	    		if(improvement5Choice.isChecked()){
	    			Log.d("SurveyResult", "Answer 5");
	    			tutorialSurveyActivity.improvementData.put("answer5", "true");
	    		}    		
	    		
	    		// Length is taken before trimming, as in the gate above, so text of two or more
	    		// characters counts: "ok" qualifies and "a" does not. The stored detail is the
	    		// trimmed text.
	    		if(textFieldSuggestedImprovement.getText().length() > 1){
	    			String suggestion = textFieldSuggestedImprovement.getText().toString().trim();
	    			// A typed suggestion also sets answer5, so answer5 is "true" whenever details
	    			// are present, even if the fifth radio button is unchecked.
	    			tutorialSurveyActivity.improvementData.put("answer5", "true");
	    			tutorialSurveyActivity.improvementData.put("answer5_details", suggestion);
	    		}    		
	    		
	    		// Launch the task that sends the survey data
	    		new SendSuggestionsTask(tutorialSurveyActivity).execute();
    		}
			
    	} catch (JSONException e) {
			// A failed put means the send task is never started. Control still falls through to
			// the marker file and finish below, so the survey closes without sending.
			Log.e("TutorialSurveyActivity", "JSON Exception: " + e);
			Log.e("TutorialSurveyActivity", "JSONRPC jsonData: " +tutorialSurveyActivity.improvementData);
			if (e != null) e.printStackTrace();
    	} 	
    	
		// Store the 'do not show tutorial' setting
		CheckBox doNotShowTutorialCheckbox = ((CheckBox)tutorialSurveyActivity.findViewById(R.id.cb_survey_tutorial));
		// The marker file is written only when the box is checked, so an unchecked box shows the
		// tutorial again at the next start.
		if(doNotShowTutorialCheckbox.isChecked()) {
			Log.d("TutorialSurveyActivity","Do not show tutorial anymore checked.");
			// FileWriter replaces any earlier tutorial.cnf in the cache directory; the file's text
			// is fixed.
			String dir=tutorialSurveyActivity.getCacheDir().toString();
			File file = new File(dir, "tutorial.cnf");
		    FileWriter fw;
			try {
				fw = new FileWriter(file);
			    fw.write("Raltevan - Do not show tutorial");
			    fw.flush();
			    fw.close();
			} catch (IOException e) {
				// A write failure is only printed. The survey still closes, and no marker is left
				// behind.
				e.printStackTrace();
			}			
		}
		
		// Exit the tutorial
		Log.d("TutorialSurveyActivity","Tutorial completed.");
		// Reached on every path, including when the send was skipped or the marker write failed.
		tutorialSurveyActivity.finish();
    	
    }
}
