/*
 * Text-to-speech init callback. On success it sets the shared engine to the device's default
 * locale and sets initState to 2. On failure it drops the shared engine, resets initState to 0 and
 * logs a warning.
 */
package com.raltevan;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

class TtsFallbackInitListener implements TextToSpeech.OnInitListener {
   final MainActivity activity;

   TtsFallbackInitListener(MainActivity activity) {
      this.activity = activity;
   }
   @Override
   public void onInit(int status) {
      if (status == TextToSpeech.SUCCESS) {
         MainActivity.tts.setLanguage(Locale.getDefault());
         MainActivity.initState = 2;
         Log.d(activity.logTag, "TTS Initialized with SUCCESS ");
      } else {
         Log.w(activity.logTag, "TTS Initialization FAILED ");
         MainActivity.tts = null;
         MainActivity.initState = 0;
      }
   }
}
