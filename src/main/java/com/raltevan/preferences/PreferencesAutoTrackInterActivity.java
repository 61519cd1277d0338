/*
 * Lets the user choose the auto-tracking update interval from five fixed radio choices, measured
 * in seconds. onCreate reads the stored interval, preselects the matching button and wires the
 * cancel and save buttons. onRadioButtonClicked keeps the static updateInterval in line with the
 * button last checked, for the save and cancel listeners. The stored value is not written here.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltevan.R;

public class PreferencesAutoTrackInterActivity extends Activity {
	
	String tag = "PreferencesAutoTrackInterActivity";
	/**
	 * Holds the pending choice in seconds. It is static, so it is shared by all instances and
	 * keeps its value after this screen closes.
	 */
	static int updateInterval = 0;
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		Log.d(tag,"+++ onCreate +++");
		super.onCreate(savedInstanceState);	
		

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	// A missing key gives 15*60 = 900 seconds, so a fresh install preselects the 15-minute
    	// button.
    	updateInterval = preferences.getInt("auto_tracking_update_interval",15*60);
    	
		setContentView(R.layout.interval_layout);
		
		
		RadioButton min5 = (RadioButton)this.findViewById(R.id.radio_minutes5);
		RadioButton min15 = (RadioButton)this.findViewById(R.id.radio_minutes15);
		RadioButton min30 = (RadioButton)this.findViewById(R.id.radio_minutes30);
		RadioButton hour1 = (RadioButton)this.findViewById(R.id.radio_hours1);
		RadioButton hour3 = (RadioButton)this.findViewById(R.id.radio_hours3);
		TextView timeLabel = (TextView)this.findViewById(R.id.spinner_label);
		RadioGroup rg = (RadioGroup)this.findViewById(R.id.radio_group);
		
		// A stored value other than the five choices matches no case, so no button starts checked,
		// while updateInterval keeps that value.
		switch(updateInterval){
		case 5*60:min5.setChecked(true);break;
		case 15*60:min15.setChecked(true);break;
		case 30*60:min30.setChecked(true);break;
		case 60*60:hour1.setChecked(true);break;
		case 3*60*60:hour3.setChecked(true);break;
		}
		
		Button b = (Button)this.findViewById(R.id.auto_tracking_cancel);
		// The same local variable is reused for the save button below.
		b.setOnClickListener(new CancelAutoTrackClickListener(this));

		b = (Button)this.findViewById(R.id.auto_tracking_save);
				
		b.setOnClickListener(new SaveAutoTrackClickListener(this));
			
	}
	/**
	 * The public void method with a single View parameter is the form Android needs for a handler
	 * named in a layout's android:onClick. The clicked view's id selects the interval.
	 */
	public void onRadioButtonClicked(View view) {
		
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch(view.getId()) {
	        case R.id.radio_minutes5:
	        	Log.d(tag, "5 min radio button clicked");
	        	// Only a button that is checked after the click changes the value; for example,
	        	// the 3-hour button stores 3*60*60 = 10800.
	        	if (checked){
	        		updateInterval = 5*60;
	        	}
	        	break;
	        	
	        case R.id.radio_minutes15:
	        	Log.d(tag, "15 min radio button clicked");
	        	if (checked){
	        		updateInterval = 15*60;
	        	}
	        	break;
	        	
	        case R.id.radio_minutes30:
	        	Log.d(tag, "30 min radio button clicked");
	        	if (checked){
	        		updateInterval = 30*60;
	        	}
	        	break;
	        	
	        case R.id.radio_hours1:	        	
	        	Log.d(tag, "1 hour radio button clicked");
	        	if (checked){
	        		updateInterval = 60*60;
	        	}
	        	break;
	            
	        case R.id.radio_hours3:
	        	Log.d(tag, "3 hours radio button clicked");
	        	if (checked){
	        		updateInterval = 3*60*60;
	        	}
	        	break;
		}
	}
		
}
