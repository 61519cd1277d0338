package com.raltevan.telephony;

// Enum used for identifying the different states we can be in
enum CallState {
	/**
	 * PhoneReceiver starts in IDLE; RINGING to OFFHOOK marks an answered call, and any state to
	 * IDLE ends the call.
	 */
	RINGING, OFFHOOK, IDLE
}
