package com.raltevan.preferences;

import android.widget.SeekBar;

class DirectionChangeSeekListener implements SeekBar.OnSeekBarChangeListener {

   final PreferencesSOSShakeActivity activity;

   DirectionChangeSeekListener(PreferencesSOSShakeActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
      // The label follows every change, whether it comes from the user or from code.
      activity.directionLabel.setText("Direction change: " + arg1);
   }

   @Override
   public void onStartTrackingTouch(SeekBar arg0) {

   }

   @Override
   public void onStopTrackingTouch(SeekBar arg0) {
      // When dragging stops, the secondary progress is set to the released position and shows it
      // as a marker.
      arg0.setSecondaryProgress(arg0.getProgress());

   }
}
