/*
 * On a long press of the battery icon, it speaks the agent's last stored level, for example
 * "<battery_level text>: 45%". Returning true consumes the press.
 */
package com.raltevan;

import android.util.Log;
import android.view.View;

class BatteryLevelLongClickListener implements View.OnLongClickListener{
	
	final MainActivityAgent agent;

	BatteryLevelLongClickListener(MainActivityAgent agent){
		this.agent = agent;
	}//eof ctor
	
	@Override
	public boolean onLongClick(View v){
		
		Log.d(agent.tag, "battery monitor long click pressed");
	    agent.activity.speakText(agent.activity.getResources().getString(R.string.battery_level) + ": "
	    		+ agent.batteryLevel + "%", true);   
	    
		return true;
	}//eof onLongClick


}
