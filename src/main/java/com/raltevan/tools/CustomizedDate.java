package com.raltevan.tools;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *   
 * <p> Date String View
 * <p>   This text view prints the date info text to the screen.  It is updated every
 * <p>   minute to enable the dynamic display of the text based on the users current timezone.
 * 
 */
public class CustomizedDate extends TextView {
	
	/**
	 * Set while detached so a pending DateTicker run stops rescheduling itself.
	 */
	boolean paused = false;

	Runnable ticker;
	Handler handler;

	Calendar calendar;

	String dateText;

	/**
	 * Construct a new date view programmatically.
	 * @param context The context for the view
	 */
	public CustomizedDate(Context context) {
		super(context);
		initCalendar(context);
	}
	
	/**
	 * Construct a new date view based on the context and to be used in an XML layout file.
	 * This constructor is used when instantiated from an XML file.
	 * @param context The context for the view
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public CustomizedDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCalendar(context);
	}
	
	
	/**
	 * The context parameter is not used; the calendar starts at construction time.
	 */
	private void initCalendar(Context context) {
		
		// Initialise the calendar if not done already
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		
		// Set the correct day display
		updateDate();
		
	}

	/**
	 * This method is invoked when the view is attached to a window.
	 * Defines the clock handler and starts the ticker.
	 * @see TextView#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		
		// Cleared before the first tick so DateTicker.run posts the next update.
		paused = false;
		
		super.onAttachedToWindow();

		handler = new Handler();
		ticker = new DateTicker(this);
		// Runs once immediately so the date shows on attach.
		ticker.run();
	}


	/**
	 * This method is invoked when the view is detached from the current window.
	 * @see TextView#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		paused = true;
		
		if (handler != null) {
			// Removes a pending tick so it cannot run after detach.
			handler.removeCallbacks(ticker);
			handler = null;
		}

	}

	/**
	 * Update the day of the week and date to the current in the users timezone.
	 */		
	final void updateDate() {
		String day;
		String date;
		// Both patterns use the default locale, so day and month names follow the device language.
		day = new SimpleDateFormat("EEEE").format(calendar.getTime());
		date = new SimpleDateFormat("d MMMM").format(calendar.getTime());
		// Joined as day then date, for example a weekday name followed by "5 March".
		dateText = day + " " + date;
	}

}
