/*
 * Delayed task that, when run, reveals a button and hides an image, but only while the tutorial
 * survey is still on step 3.
 */
package com.raltevan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

class ButtonRevealRunnable implements Runnable {

   final TutorialSurveyActivity activity;
   private final Button button;
   private final ImageView image;
   
   ButtonRevealRunnable(TutorialSurveyActivity activity, Button button, ImageView image) {
      this.activity = activity;
      this.button = button;
      this.image = image;
   }

   public void run() {
      // If the survey step is anything other than 3 when this runs, both views are left as they
      // are.
      if (activity.surveyStep == 3){
         button.setVisibility(View.VISIBLE);
         image.setVisibility(View.GONE);
      }
   }
}
