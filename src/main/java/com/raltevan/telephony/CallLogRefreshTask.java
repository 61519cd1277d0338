/*
 * Broadcasts a "CallLogRefreshList" intent through the receiver's context; PhoneReceiver posts it
 * 3 seconds after an answered or ended call so listeners can reload the log.
 */
package com.raltevan.telephony;

import android.content.Intent;
import android.util.Log;

class CallLogRefreshTask implements Runnable {
	
	final PhoneReceiver receiver;
	
	CallLogRefreshTask(PhoneReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		Intent intent1;
		try {
			intent1 = new Intent("CallLogRefreshList");
			receiver.context.sendBroadcast(intent1);
		}
		catch(NullPointerException e) {
			Log.e("PhoneReceiver", "Exception: " + e.getMessage());
		}
		catch(Exception e) {
			Log.e("PhoneReceiver", "Exception: " + e.getMessage());
		}
	}
}
