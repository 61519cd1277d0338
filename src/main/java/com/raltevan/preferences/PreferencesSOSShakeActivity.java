/*
 * Screen for tuning shake detection. Two seek bars, for force and for direction change, start at
 * stored positions, and text labels show their values. The seek listeners rewrite the labels as
 * the bars move. The save button's SaveShakeSettingsListener reads the bars into shared
 * preferences, while the cancel button only finishes. The listeners reach the bars and labels
 * through package-visible fields, so these are assigned before any listener is attached.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltevan.R;

public class PreferencesSOSShakeActivity extends Activity {
	
   /**
    * Package-visible so the seek listeners can rewrite the label text.
    */
   TextView forceLabel;
   TextView directionLabel;
   private Button saveButton;
   private Button cancelButton;
   /**
    * Package-visible so SaveShakeSettingsListener can read the progress when saving.
    */
   SeekBar forceSeekBar;
   SeekBar directionSeekBar;
   
   
   /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      setContentView(2130903099);
      
      forceSeekBar = (SeekBar)findViewById(R.id.forceSeekBar);
      directionSeekBar = (SeekBar)findViewById(R.id.directionSeekBar);
   	
      // The seekbar_* keys are written by the save handler alongside the sos_shake_* levels. 50
      // and 3 apply until something has been saved.
      int forcePosition = PreferenceManager.getDefaultSharedPreferences(this).getInt("seekbar_forceprogress", 50); // default value: 50
      forceSeekBar.setProgress(forcePosition);
      int directionPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt("seekbar_directionprogress", 3); // default value: 3
      directionSeekBar.setProgress(directionPosition);
   	
      forceLabel = (TextView)findViewById(R.id.forceLabel);
      directionLabel = (TextView)findViewById(R.id.directionLabel);
      
      // The labels are set here by hand because the change listeners are attached further down and
      // never saw the initial setProgress calls.
      forceLabel.setText("Movement force: " + forcePosition);
      directionLabel.setText("Direction change: " + directionPosition);
      
      bindButtons();
   	
   	
      forceSeekBar.setOnSeekBarChangeListener(new MovementForceSeekListener(this));

      directionSeekBar.setOnSeekBarChangeListener(new DirectionChangeSeekListener(this));
      
   }
   
   /**
    * Finds the save and cancel buttons in the loaded layout, so it must run after setContentView,
    * and binds each to its handler.
    */
   public void bindButtons()
   {
      saveButton = (Button)findViewById(R.id.savebutton);
      cancelButton = (Button)findViewById(R.id.cancelbutton);
      saveButton.setOnClickListener(new SaveShakeSettingsListener(this));
      cancelButton.setOnClickListener(new CancelShakeSettingsListener(this));
   }
   
}
