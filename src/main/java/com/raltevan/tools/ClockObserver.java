package com.raltevan.tools;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the system settings for changes that would affect the clock time format (24 vs 12 hour)
 */
class ClockObserver extends ContentObserver {
public ClockObserver(CustomizedClock c) {
	// Handler created on the constructing thread, so onChange is delivered there.
	super(new Handler());
	clock = c;
}

@Override
public void onChange(boolean selfChange) {
	// Only the pattern changes; the displayed text updates on the next tick, up to ten seconds
	// later.
	clock.updateFormat();
}

final CustomizedClock clock;
}
