/*
 * Stores a message's sender, body and timestamp when it is built, so that running it later passes
 * all three to the receiver's saveContact, which does the work.
 */
package com.raltevan.sms;

class ProcessSmsRunnable implements Runnable {
	final SmsReceiver receiver; 
	
	private final String sender;
	private final String body;
	private final String timestamp;	
	
	ProcessSmsRunnable(SmsReceiver receiver, String sender, String body,
			String timestamp) { 
		this.receiver = receiver;
		this.sender = sender;
		this.body = body;
		this.timestamp = timestamp;
	} // ProcessSmsRunnable constructor

	@Override
	public void run() {		
		receiver.saveContact(sender, body, timestamp);
	} // ProcessSmsRunnable::run()

} // ProcessSmsRunnable class
