package com.raltevan.tools;

import android.os.SystemClock;

/**
 * Updates the date from the system time on a minute ticker.
 */
class DateTicker implements Runnable {
	
	DateTicker(CustomizedDate c) {
		date = c;
	}

	public void run() {		
		
		// Don't post new tickers if the task is paused
		if (!date.paused) {
			date.calendar.setTimeInMillis(System.currentTimeMillis());
			date.updateDate();
			date.setText(date.dateText);
			date.invalidate();
			long now = SystemClock.uptimeMillis();
			// Posts one minute after now rather than at a minute boundary, so the date changes up
			// to a minute late after midnight.
			long next = now + (1000*60);
			// Reposts itself until paused.
			date.handler.postAtTime(date.ticker, next);
		}
	}

	final CustomizedDate date;
}
