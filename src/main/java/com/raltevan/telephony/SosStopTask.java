package com.raltevan.telephony;

import com.raltevan.sos.SosSettings;

class SosStopTask implements Runnable {
	
	final PhoneReceiver receiver;
	
	SosStopTask(PhoneReceiver thread) {
		this.receiver = thread;
	}

	@Override
	public void run() {
		
			// Restores Sos after a finished call; PhoneReceiver posts this task with a 10 s delay.
			SosSettings.setAppSetting(true);
	}
}
