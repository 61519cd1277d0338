package com.raltevan.localization;

/**
 * Runs when no fix came in time for the SMS that wait for one.
 */
class NoFixRunnable implements Runnable {
	final LocationManagementService service;
	
	NoFixRunnable(LocationManagementService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		// Runs on the service's handler, one minute after the first SMS began waiting.
		service.sendPendingWithoutPosition();
	}
}
