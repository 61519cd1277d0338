package com.raltevan.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.raltevan.sos.SosSettings;

/**
 * A new receiver instance handles each broadcast, so call state and the stop flag are static to
 * carry over between broadcasts.
 */
public class PhoneReceiver extends BroadcastReceiver {
	static private CallState callState = CallState.IDLE;
	private static String receiverStatus = "START";
	Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		final String logTag = "PhoneReceiver";
		boolean refreshCallLog = false;
		this.context = context;
		Bundle bundle = intent.getExtras();
		Log.d(logTag, "Entering PhoneReceiver");

		if( intent != null ) {
			// FONTRILLOSTOP suppresses all call handling until FONTRILLOSTART is received; the
			// flag resets to START only when the process restarts.
			if(intent.getAction().equals("FONTRILLOSTOP")) {
				Log.d(logTag, "Stopping...");
				receiverStatus = "STOP";
			}
			else if(intent.getAction().equals("FONTRILLOSTART")) {
				Log.d(logTag, "Starting...");
				receiverStatus = "START";
			}
		}
		
		if(receiverStatus.equals("STOP")) {
			Log.d(logTag, "receiverFStatus == STOP!");
		}
		else {
			// Check for valid bundle
			if (bundle != null) {
				String state = bundle.getString(TelephonyManager.EXTRA_STATE);
				if (state != null) { // If we have a state extra, we feel confident to proceed
					// Mark the start of execution, because processes tend to overlap
					Log.w(logTag, "Processing call");
				
					if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
						Log.d(logTag, "EXTRA_STATE_RINGING, " + "prevSt = " + callState);
					
						String incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
						Log.d(logTag, "Receiving call from: " + incomingNumber);
	
						// Change the call state
						callState = CallState.RINGING;
						
						// If we are running android below version 14, then we implement manual call answering, if enabled on the ui
						if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("raltevan_answer_mode", false) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
							// Wait briefly, then show the answer dialog
							Thread timerThread = new CallLaunchThread(this, incomingNumber);
							// run() rather than start() executes the delay on the receiver's own
							// thread, so onReceive blocks for about 600 ms before launching the
							// dialog.
							timerThread.run();
						}	
						
						// stop the Sos
						SosSettings.setAppSetting(false);
					}
					else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
						Log.d(logTag, "EXTRA_STATE_OFFHOOK, " + "prevSt = " + callState);
						// Only RINGING followed by OFFHOOK counts as an answered incoming call;
						// OFFHOOK from IDLE is an outgoing call.
						if (callState == CallState.RINGING) {
							// stop the Sos
							SosSettings.setAppSetting(false);
							// Incoming call answered
							refreshCallLog = true;
						}
						callState = CallState.OFFHOOK;
					}
					else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
						// Transition of ringing->idle are pass on to in call activity
						Log.d(logTag, "EXTRA_STATE_IDLE, " + "prevSt = " + callState);
	
						if (callState == CallState.RINGING || callState == CallState.OFFHOOK) {
							// Call ends
							refreshCallLog = true;
						}
	
						// Incoming call disconnected.
						if (callState == CallState.RINGING) {
							// Both ending paths close any open CallActivity. A rejected or missed
							// call restores Sos at once; after a finished call, Sos is restored 10
							// s later.
							Intent intent1 = new Intent("android.intent.action.CallActivity");
							intent1.putExtra("event", "destroy_call_activiy");
							context.sendBroadcast(intent1);				
							// release Sos
							SosSettings.setAppSetting(true);
						}
						else if (callState == CallState.OFFHOOK) {
							Intent intent1 = new Intent("android.intent.action.CallActivity");
							intent1.putExtra("event", "destroy_call_activiy");
							context.sendBroadcast(intent1);		
							Handler h= new Handler();
						    h.postDelayed(new SosRestoreTask(this), 10000L);
						}
					
						callState = CallState.IDLE;
										
						synchronized (PhoneReceiver.class) {
							// The call log is read 5 s after every IDLE, so the system has time to
							// write the new entry.
							readCallLog();
						}
					}
					else {
						Log.d(logTag, "EXTRA_STATE UNKNOWN, " + "prevSt = " + callState);
					}
				}
			}
		
			if (refreshCallLog) {
				Log.d(logTag, "Refresh Call Log");
				Handler h= new Handler();
			    // The refresh is sent 3 s later, after the system has updated the call log.
			    h.postDelayed(new CallLogRefreshTask(this), 3000L);
			}
		}// end if(mainn status==start)
	}

	private void readCallLog() {
		Log.d("PhoneReceiver", "Enter readCallLog()");
		Handler h= new Handler();
	    h.postDelayed(new CallLogReader(this), 5000L);
	}
}
