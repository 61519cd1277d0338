/*
 * Click handler that switches the default-launcher screen into its help state: it shows help text
 * chosen by platform version in large bold type, hides the question mark image and two buttons,
 * and reveals another button.
 */
package com.raltevan;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class DefaultLauncherHelpClickListener implements View.OnClickListener {
   final DefaultLauncherSelectorActivity activity;

   DefaultLauncherHelpClickListener(DefaultLauncherSelectorActivity activity) {
      this.activity = activity;
   }

   public void onClick(View arg0) {

      TextView message = (TextView)activity.findViewById(R.id.tv_help_default_launcher);

      // API levels below 16 (Jelly Bean) get the 2.3 help string, and 16 or above get the 4.x one.
      if (activity.sdkVersion < Build.VERSION_CODES.JELLY_BEAN){
         message.setText(R.string.help_default_launcher_2_3);
      }else{
         message.setText(R.string.help_default_launcher_4);
      }

      message.setTypeface(Typeface.DEFAULT_BOLD);
      // With one argument, setTextSize takes scaled pixels (sp).
      message.setTextSize(25);

      ImageView questionMark = (ImageView)activity.findViewById(R.id.iv_qmark_launcher2);
      questionMark.setVisibility(View.GONE);

      Button hide = (Button)activity.findViewById(2131492921);
      hide.setVisibility(View.GONE);

      Button settings = (Button)activity.findViewById(2131492922);
      // Of the three buttons looked up by raw id, only this one ends up visible.
      settings.setVisibility(View.VISIBLE);

      Button choose = (Button)activity.findViewById(2131492920);
      choose.setVisibility(View.GONE);
   }
}
