package com.raltevan;

import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;

// Muestra la imagen, con sonido de clic, si la encuesta sigue en el paso 3
class ImageRevealRunnable implements Runnable {
   final TutorialSurveyActivity activity;
   private final ImageView image;

   ImageRevealRunnable(TutorialSurveyActivity activity,ImageView imageview) {
      this.activity = activity;
      this.image = imageview;
   }

   /**
    * Runs later from a Handler; the step check stops it from changing the screen after the user
    * has moved on.
    */
   public void run() {
      if (activity.surveyStep == 3){
         image.playSoundEffect(SoundEffectConstants.CLICK);
         image.setVisibility(View.VISIBLE);
      }
   }
}
