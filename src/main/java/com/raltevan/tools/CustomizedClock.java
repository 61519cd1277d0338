package com.raltevan.tools;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 *   
 * <p>   Customized Clock Android View
   <p> This custom view follows the system time settings for 12 or 24 hour.
 * 
 */
public class CustomizedClock extends TextView {
	
	/**
	 * Set while detached so a pending ClockTicker run stops rescheduling itself.
	 */
	boolean paused = false;

	Runnable ticker;
	Handler handler;

	Calendar calendar;

	String format;
	private ClockObserver observer;

	/**
	 * Only the XML-inflation constructor is provided.
	 */
	public CustomizedClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}
	
	
	private void initClock(Context context) {
		
		// Initialise the calendar if not done already
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		
		// Initialise the observer, to catch a user changing the 12/24 hour setting
		observer = new ClockObserver(this);
		// Observes every system setting change, not only the 12/24 hour one, so updateFormat runs
		// on unrelated changes too.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
		
		// Set the correct time display format
		updateFormat();
		
	}

	@Override
	protected void onAttachedToWindow() {
		
		// A clock attached again after a detach watches the settings again and catches up on
		// a format change made meanwhile.
		if (paused) {
			getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
			updateFormat();
		}
		// Cleared before the first tick so ClockTicker.run posts the next update.
		paused = false;
		
		super.onAttachedToWindow();

		handler = new Handler();
		ticker = new ClockTicker(this);
		// Runs once immediately so the time shows on attach; the ticker then reschedules itself.
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		paused = true;
		// A detached clock stops watching the settings, so a discarded view is not kept alive.
		getContext().getContentResolver().unregisterContentObserver(observer);
		
		if (handler != null) {
			// Removes a pending tick so it cannot run after detach; paused guards any that already
			// started.
			handler.removeCallbacks(ticker);
			handler = null;
		}

	}
	
	/**
	 * Get the users 12 or 24 hour time mode
	 * @return true if user wants 24 hour or false for 12 hour
	 */	
	private boolean is24HourFormat() {
		return DateFormat.is24HourFormat(getContext());
	}

	/**
	 * Set the correct format depending on 12 or 24 hour user setting
	 */
	final void updateFormat() {
		if (is24HourFormat()) {
			format = "k:mm";  // 24 hour format
		}
		else {
			format = "h:mm aa"; // 12 hour format with the AM/PM marker
		}
	}
	
	/**
	 * Get the format mode
	 * @return the correct format, either m12 or m24
	 */
	public String getFormatMode() {
		// Compares against the exact 12 hour pattern, so any other format reports m24.
		if (format.equals("h:mm aa")) {
			return "m12";
		}		
		else {
			return "m24";
		}
	}
	
}
