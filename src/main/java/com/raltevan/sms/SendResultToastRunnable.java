/*
 * Shows a toast with the sent-OK or sent-failed string, chosen by the service's isSending flag,
 * which SmsSentReceiver sets to true only on a successful send.
 */
package com.raltevan.sms;

import com.raltevan.R;
import com.raltevan.tools.AppTools;

class SendResultToastRunnable implements Runnable { 
	final SmsSenderService service;

	SendResultToastRunnable(SmsSenderService service) {
		this.service = service;
	} // SendResultToastRunnable constructor

	@Override
	public void run() {		
		String txtStr = service.getResources().getString(service.isSending ? R.string.str_sms_sent_ok : R.string.str_sms_sent_notok);			
		AppTools.getInstance().showToast(service.getApplicationContext(), txtStr);
	} // SendResultToastRunnable::run()

} // SendResultToastRunnable
