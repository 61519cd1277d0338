package com.raltevan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView, so the inflated layout picks it up.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		setContentView(R.layout.intro);
		
		Log.d("Intro", "Intro splash screen");
				
		final Handler handler = new Handler();
		// The splash closes itself after 1000 ms through a runnable that holds this activity.
		handler.postDelayed(new FinishActivityRunnable(this), 1000);
    }
}
