/*
 * Opens the SOS screen from the agent's activity when the device is shaken.
 */
package com.raltevan;

import android.content.Intent;

import com.b.a.shake.ShakeListener;
import com.raltevan.sos.SosActivity;
import com.raltevan.sos.SosSettings;

class ShakeSosListener implements ShakeListener{

	final MainActivityAgent agent;
	
	ShakeSosListener(MainActivityAgent parentAgent){
		this.agent = parentAgent;
	}

	@Override
	public void onShake() {
		// Each shake checks the shaker setting, so turning it off stops new SOS screens without
		// removing the listener.
		if(SosSettings.isShakerEnabled()){
			Intent sosScreen = new Intent();
			sosScreen.setClass(agent.activity, SosActivity.class);
			agent.activity.startActivity(sosScreen);
		}//eof if()
	}

}// eof class ShakeSosListener
