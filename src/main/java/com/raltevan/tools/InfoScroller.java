package com.raltevan.tools;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.raltevan.common.PhoneStatus;

/**
 *   
 * <p> Info Scroller Android View
 * <p>   This text view will scroll the text information to the screen.  The UI *should* 
 * <p>   use this view in a vertical linear layout to ensure it hard edges to the top and
 * <p>   and bottom of the screen.  
 * <p>   The normal use case of this view is a one time scroll of the standard text information to the screen.  
 * <p>   However, this view can be toggled to continuously scroll the text.
 * 
 */
public class InfoScroller extends TextView {

	Scroller scroller;

	Runnable scrollTicker = null;
	/**
	 * Static, so every InfoScroller shares one Handler created on the thread of the first
	 * instance.
	 */
	static Handler handler = null;

	boolean attached = true;

	/**
	 * Duration in milliseconds for one scroll pass.
	 */
	private float scrollDuration = 15000F;

	/**
	 * Integer.MIN_VALUE means no paused position is stored; toggling off saves the current
	 * position here, which may be negative.
	 */
	private int scrollYOffset = Integer.MIN_VALUE;
	private int scrollDistance = -1;
	/**
	 * Static flags are shared by all instances; toggling one view affects the others.
	 */
	static boolean autoScroll = false;
	static boolean scrollToggler = true;

	// Mode 2 scrolls the text vertically with blank lines between the items
	private int displayMode = 2;

	/**
	 * Construct a new scroller view programmatically.
	 * @param context The context for the view
	 */
	public InfoScroller(Context context) {
		super(context);
		initScroller(context);
	}
	
	/**
	 * Construct a new scroller view based on the context and to be used in an XML layout file.
	 * This constructor is used when instantiated from an XML file.
	 * @param context The context for the view
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public InfoScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}
	
	
	private void initScroller(Context context) {
		
		// Initialise the scroller
		scroller = new Scroller(context, new LinearInterpolator());
		
		// Init scrolling ticker
		if (handler == null) {
			handler = new Handler();
		}
		// Makes the view's own scrolling follow this scroller, so startScroll drives the text
		// position.
		setScroller(scroller);
	}

	
	/**
	 * This method is invoked when the view is attached to a window.
	 * Defines the scrolling ticker and starts it 
	 * @see TextView#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		scrollTicker = new InfoScrollerTask(this);
		scrollTicker.run();
	}

	
	/**
	 * This method is invoked when the view is detached from the current window.
	 * Aborts the scroller animation and removes the pending ticker.
	 * @see TextView#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		Log.d("InfoScroller", "+++ onDetachedFromWindow");
		super.onDetachedFromWindow();
		
		// Stops the animation so the view does not keep scrolling while off screen.
		scroller.abortAnimation();
		this.invalidate();
		attached = false;
		
		if (handler != null) {
			handler.removeCallbacks(scrollTicker);
		}
	}


	/**
	 * <p>  Start the scroller
	 * <p>  if the scrollToggler is true and
	 * <p>  if displayMode is 2, the vertically scrolling mode
	 * 
	 */
	final void startScroll() {
		int startY = 0;
		int distance = 0;
		int duration = (int)scrollDuration;
		int textHeight;
		
		int vspace = this.getHeight();
		int viewPaddedHeight = vspace - this.getPaddingBottom() - this.getPaddingTop();
		int lineHeight = this.getLineHeight();
		int lineCount = this.getLineCount();
		if (lineCount != 0 && displayMode == 2) {
			if (lineCount > 1) {
				// Starts one padded height above the text so it enters from the bottom edge.
				startY = viewPaddedHeight * -1;
				textHeight = lineHeight * this.getLineCount();
				// Scrolls far enough for the last line to leave the top, e.g. 400 px view and 10
				// lines of 30 px give 700 px.
				distance = viewPaddedHeight + textHeight;
			}
			else {
				// A single line is centred vertically and stays still.
				startY = (lineHeight - vspace) / 2;
				distance = 0;
				duration = (int) (4.0F * scrollDuration);
			}
			// Overrides the four-times duration set for a single line, so every pass uses
			// scrollDuration.
			duration = (int)scrollDuration;
			// Resumes from the position saved when scrolling was toggled off.
			if (scrollYOffset != Integer.MIN_VALUE) {
				startY = scrollYOffset;    
				distance = scrollDistance;
				duration = (int)scrollDuration;
			}
			if (scrollToggler == true) {
				// Clears the saved position so the next pass starts from the computed values
				// again.
				scrollYOffset = Integer.MIN_VALUE;
				scroller.startScroll(0, startY, 0, distance, duration);
			}
		}
	}

	
	/**
	 * Build the information string that eventually will be scrolled to the screen
	 */
	final void buildInfoText() {
		String powerText = PhoneStatus.getInstance().getPowerMessage();
		String volumeText = PhoneStatus.getInstance().checkVolume(this.getContext());
		String signalText = PhoneStatus.getInstance().getSignalMessage();
		String airplaneText = PhoneStatus.getInstance().checkAirplaneMode(this.getContext());
		String simText = PhoneStatus.getInstance().getSimMessage(this.getContext());
		String infoText = PhoneStatus.getInstance().getExtraMessage();
		String sep;
		
		if (displayMode == 2) {
			sep = "\n\n";
		}
		else {
			sep = " - ";
		}

		this.infoText = powerText;
		// A separator follows only a non-empty part, so empty status texts leave no blank gap.
		if (powerText.length() > 0) 		this.infoText += sep;
		this.infoText += volumeText;
		if (volumeText.length() > 0 ) 		this.infoText += sep;
		this.infoText += signalText;
		if (signalText.length() > 0) 		this.infoText += sep;
		this.infoText += simText;
		if (simText.length() > 0)			this.infoText += sep;
		this.infoText += airplaneText;
		if (airplaneText.length() > 0) 		this.infoText += sep;
		this.infoText += infoText;
	}
	/**
	 * Declared after buildInfoText but an ordinary field initialised when the view is constructed.
	 */
	String infoText = "";
	
	
	/**
	 * Toggle the automatic scrolling of the text on and off.
	 * Variable scrollToggler will be switched to the appropriate state and will be used
	 * to control scrolling until auto-scroll is disabled
	 */
	public void toggleAutoScroll() {
		// Mode 1 never toggles; the default mode is 2.
		if (displayMode != 1) {	
			
			// going from ON -> OFF
			if (scrollToggler == true) {
				scrollToggler = false;
				// Saves where the scroll stopped and how far remained, so startScroll can resume
				// the same pass.
				scrollYOffset = scroller.getCurrY();
				scrollDistance = scroller.getFinalY() - scrollYOffset;
				Log.d("InfoScroller", "toggleAutoScroll, scrollToggler = " + scrollToggler + ", scrollYOffset = " + scrollYOffset + ", distance = " + scrollDistance);
				scroller.abortAnimation();
			}
			
			// going from OFF -> ON
			else {
				scrollToggler = true;
				Log.d("InfoScroller", "toggleAutoScroll, scrollToggler = " + scrollToggler + ", scrollYOffset = " + scrollYOffset + ", distance = " + scrollDistance);
				startScroll();
			}
		}
	}

	
	public void setAutoScroll(boolean on) {
		autoScroll = on;
	}

	
	public boolean getAutoScroll() {
		return autoScroll;
	}

	
}
