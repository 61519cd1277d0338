/*
 * On the done button, writes the tutorial.cnf marker into the cache directory when the do-not-show
 * checkbox is ticked, then finishes the tutorial activity.
 */
package com.raltevan;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

// The done listener class for the tutorial view
class TutorialDoneListener implements View.OnClickListener {

	final TutorialActivity tutorialActivity;
	
	TutorialDoneListener(final TutorialActivity tutorialActivity) {
		this.tutorialActivity = tutorialActivity;
	}
	
	@Override
	public void onClick(View v) {
		
		// Handle the 'do not show tutorial' option setting
		if(((CheckBox)tutorialActivity.findViewById(R.id.chk_do_not_show_tutorial)).isChecked()) {
			Log.d("TutorialActivity","Do not show tutorial anymore checked.");
			String dir=tutorialActivity.getCacheDir().toString();
			File file = new File(dir, "tutorial.cnf");
		    FileWriter fw;
			try {
				// FileWriter replaces any existing marker. A write failure is only printed, and
				// the activity still finishes without the marker.
				fw = new FileWriter(file);
			    fw.write("Raltevan - Do not show tutorial");
			    fw.flush();
			    fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		} 
		
		// Exit the tutorial
		Log.d("TutorialActivity","Tutorial completed.");
		tutorialActivity.finish();
	}
}
