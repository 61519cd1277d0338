package com.raltevan;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that ignores every message it receives.
 */
 class EmptyMessageHandler extends Handler {
	final MainActivity activity;

	EmptyMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Do nothing here
	}
}
