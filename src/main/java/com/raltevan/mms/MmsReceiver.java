package com.raltevan.mms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Enabled while the app runs, with the sms receiver: an incoming mms asks the sms page to reload.
 */
public class MmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("MmsReceiver", "Mms received");
		// Only a reload signal. The mms itself is not read here.
		context.sendBroadcast(new Intent("SmsRefreshList"));
	} // MmsReceiver::onReceive()

} // MmsReceiver class
