package com.raltevan.tools;

import android.os.SystemClock;
import android.text.format.DateFormat;

/**
 * Updates the clock text from the system time every ten seconds.
 */
class ClockTicker implements Runnable {
	ClockTicker(CustomizedClock c) {
		clock = c;
	}

	public void run() {		
		
		// Don't post new tickers if the task is paused
		if (!clock.paused) {
			clock.calendar.setTimeInMillis(System.currentTimeMillis());
			CharSequence timeOutput = DateFormat.format(clock.format, clock.calendar);
			clock.setText(timeOutput);
			clock.invalidate();
			long now = SystemClock.uptimeMillis();
			// Aligns the next tick to the next ten-second boundary of uptime, e.g. now 12345 gives
			// 20000.
			long next = now + (1000*10 - now % (1000*10));
			// Reposts itself, so the clock keeps updating until paused.
			clock.handler.postAtTime(clock.ticker, next);
		}
	}

	final CustomizedClock clock;
}
