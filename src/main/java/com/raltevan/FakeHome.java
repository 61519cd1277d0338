/*
 * Finishes itself on every resume, so it never stays on screen.
 */
package com.raltevan;

import android.app.Activity;

public class FakeHome extends Activity {
	@Override
	    protected void onResume() {
	        super.onResume();
	        finish();
	    }
}
