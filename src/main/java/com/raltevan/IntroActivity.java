package com.raltevan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		// The theme is set after setContentView, so the inflated layout may not pick it up.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		
		Log.d("Intro", "Intro splash screen");
				
		final Handler handler = new Handler();
		// The splash closes itself after 1000 ms through a runnable that holds this activity.
		handler.postDelayed(new FinishActivityRunnable(this), 1000);
    }
}
