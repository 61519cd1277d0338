/*
 * Closes the CallActivity it is bound to when a broadcast carries the event
 * "destroy_call_activiy", which PhoneReceiver sends when the phone goes idle.
 */
package com.raltevan.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CallActivityReceiver extends BroadcastReceiver {
	final CallActivity activity;
	CallActivityReceiver(CallActivity activity) { this.activity = activity; }
	@Override
	public void onReceive(Context context, Intent intent) {
		String eventType = intent.getStringExtra("event");
		
		Log.d("CallActivity", "Event type = " + eventType);
		
		// Once dismiss or onDestroy has cleared callReceiver, any later broadcast is ignored.
		if(activity.callReceiver == null) return;
		
		if (eventType.equals("destroy_call_activiy"))	{
			activity.dismiss();
		}
	}
}
