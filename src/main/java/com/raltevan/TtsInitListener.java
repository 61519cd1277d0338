/*
 * Text-to-speech init callback. On success it sets the shared engine's language to the default
 * locale and marks initState as 2. On failure it clears the shared engine, sets initState to 0 and
 * logs at debug level.
 */
package com.raltevan;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
   final MainActivity activity;

   TtsInitListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onInit(int status) {
      if (status == TextToSpeech.SUCCESS) {
         MainActivity.tts.setLanguage(Locale.getDefault());
         MainActivity.initState = 2;
         Log.d(activity.logTag, "TTS Initialized with SUCCESS ");
      } else {
         Log.d(activity.logTag, "TTS Initialization FAILED ");
         MainActivity.tts = null;
         MainActivity.initState = 0;
      }
   }
}
