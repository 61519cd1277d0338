/*
 * Stores an incoming message's sender and body so that running it later passes them to the
 * receiver's saveMemo.
 */
package com.raltevan.sms;

class NotifySmsRunnable implements Runnable { 
	final SmsReceiver receiver;
	
	private final String sender;
	private final String body;
	
	NotifySmsRunnable(SmsReceiver receiver, String sender, String body) {
		this.receiver = receiver;		
		this.sender = sender;
		this.body = body;
	} // NotifySmsRunnable constructor

	@Override
	public void run() {		
		receiver.saveMemo(sender, body);
	} // NotifySmsRunnable::run()

} // NotifySmsRunnable
