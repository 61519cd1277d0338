/*
 * Turns the SOS setting back on; PhoneReceiver runs it 10 seconds after an answered call ends.
 */
package com.raltevan.telephony;

import com.raltevan.sos.SosSettings;

class SosRestoreTask implements Runnable {
	
	final PhoneReceiver receiver;
	
	SosRestoreTask(PhoneReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		
			SosSettings.setAppSetting(true);
	}
}
