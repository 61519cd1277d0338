/*
 * Waits about 600 ms, then starts CallActivity in a new task with the caller's number passed as
 * the "number" extra.
 */
package com.raltevan.telephony;

import android.content.Intent;
import android.widget.Toast;

class CallLaunchThread extends Thread {
	final PhoneReceiver receiver;
	private final String number;
	private int delayMs = 600; 
	CallLaunchThread(PhoneReceiver receiver, String number) { super();
		this.receiver = receiver; this.number = number; }

	@Override
	public void run() {
		super.run();
		try {
		    // With delayMs at 600, j takes 0, 100, ..., 500, so there are six 100 ms sleeps.
		    for(int j=0;j<delayMs; j+=100) {
		sleep(100); // Delay for
		    }
		} catch (Exception e) {
			// On a failed sleep the error is shown as a toast, and the activity is still started.
			Toast.makeText(this.receiver.context,
		             "Error Occured Because:" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		this.receiver.context.startActivity(new Intent(this.receiver.context, CallActivity.class).putExtra("number", number).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
