/*
 * Keeps the force label of PreferencesSOSShakeActivity in step with its force seek bar. The value
 * is only shown here; SaveShakeSettingsListener later reads the bar's progress to store it.
 */
package com.raltevan.preferences;

import android.widget.SeekBar;

class MovementForceSeekListener implements SeekBar.OnSeekBarChangeListener {

   final PreferencesSOSShakeActivity activity;

   MovementForceSeekListener(PreferencesSOSShakeActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      activity.forceLabel.setText("Movement force: " + progress);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      // On release, the secondary progress is set to the current progress, so the bar marks where
      // the user last let go.
      seekBar.setSecondaryProgress(seekBar.getProgress());

   }
}
