package com.raltevan;

import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class CopyrightConfirmClickListener implements View.OnClickListener {
   final LegalNotesActivity activity;

   CopyrightConfirmClickListener(LegalNotesActivity activity) {
      this.activity = activity;
   }


   public void onClick(View v) {

      // "copyright.cnf" cache file is updated always as read and confirmed
      String cacheDir = activity.getCacheDir().toString();
      try {
         File cache = new File(cacheDir, "copyright.cnf");
         // FileWriter without the append flag truncates, so each confirmation replaces the file
         // with the same single line.
         FileWriter writer = new FileWriter(cache);
         writer.write("Raltevan - copyright read and confirmed");
         writer.flush();
         writer.close();
      } catch (IOException e) {
         // A write failure is only printed, and the screen still closes below.
         e.printStackTrace();
      }

      activity.finish();
   }

}
