/*
 * Keeps the direction label of PreferencesSOSShakeActivity in step with its direction seek bar.
 * The value is only shown here; SaveShakeSettingsListener stores it later.
 */
package com.raltevan.preferences;

import android.widget.SeekBar;

class DirectionChangeSeekListener implements SeekBar.OnSeekBarChangeListener {

   final PreferencesSOSShakeActivity activity;

   DirectionChangeSeekListener(PreferencesSOSShakeActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      activity.directionLabel.setText("Direction change: " + progress);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      // On release, the secondary progress is set to the current progress, so the bar marks the
      // last position the user let go at.
      seekBar.setSecondaryProgress(seekBar.getProgress());

   }
}
