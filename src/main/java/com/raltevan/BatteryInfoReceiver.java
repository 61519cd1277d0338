/*
 * Tracks battery broadcasts for MainActivityAgent, writing the level, a low-battery flag, the
 * charging state and the last positive status straight into the agent's package-private fields.
 * After each non-null action, including ones it does not match, it redraws the agent's battery
 * icon and updates the phone power message.
 */
package com.raltevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.raltevan.common.PhoneStatus;

// Receiver for battery events
class BatteryInfoReceiver extends BroadcastReceiver {
	final MainActivityAgent agent;
	
	BatteryInfoReceiver(MainActivityAgent parentAgent){
		this.agent = parentAgent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){

		String action = intent.getAction();
		if(action == null){
			Log.d(agent.tag, "batteryInfoReceiver action NULL");
		}else{
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// A missing level extra reads as 0, which the next check treats as low battery.
				agent.batteryLevel = intent.getIntExtra("level", 0);
				
				// Level 8 or below marks the battery not ok and 9 marks it ok. A later BATTERY_LOW
				// or BATTERY_OKAY broadcast overrides this until the next level update.
				if(agent.batteryLevel <= 8){
					agent.batteryOk = false;
					}
				else {					
					agent.batteryOk = true;
					}

				// With no status extra, the status last stored in the agent is used instead.
				int  batteryStatus = intent.getIntExtra("status", agent.batteryStatus);
				//Discover if power source is AC or USB
				int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				// Plugged to AC or USB, or reported as charging, counts as charging. A missing
				// plug extra (-1) matches neither plug type.
				if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC || 
				    chargePlug == BatteryManager.BATTERY_PLUGGED_USB || 
				    batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {				
					agent.charging = true;
					}
				else 	{
					agent.charging = false;
					}
				
				// Only positive statuses are stored, so a zero status does not overwrite the last
				// known one.
				if(batteryStatus > 0){
					agent.batteryStatus = batteryStatus;
					}
				}
			else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
				Log.d(agent.tag, "batteryInfoReceiver ACTION_POWER_DISCONNECTED intent received");
				agent.charging = false;
				}
			else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
				Log.d(agent.tag, "batteryInfoReceiver ACTION_POWER_CONNECTED intent received");
				agent.charging = true;
				}
			else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
				Log.d(agent.tag, "batteryInfoReceiver ACTION_BATTERY_LOW intent received");
				agent.batteryOk = false;
				}
			else if (action.equals(Intent.ACTION_BATTERY_OKAY)){
				Log.d(agent.tag, "batteryInfoReceiver ACTION_BATTERY_OKAY intent received");
				agent.batteryOk = true;
				}
			agent.updateBatteryIcon();
			
			// The second argument is true when the battery is low.
			PhoneStatus.getInstance().updatePowerMessage(agent.activity, !agent.batteryOk);
		}
	}//eof receive
}//eof BatteryInfoReceiver
