package com.raltevan.tools;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extension of TextView which will automatically resize text to fit its container view.
 * 
 */
public class AutoResizeTextView extends TextView {
	
	/**
	 * Copy of the view's paint used only for trial measurements, so the binary search never
	 * changes the displayed text size while probing.
	 */
	private Paint paint;

	
	// Constructors required for new views created programmatically
	public AutoResizeTextView(Context context) {
		super(context);
		initPaint();
	}
	public AutoResizeTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initPaint();
	}

	
	/** Create Paint object for size measurements  */
	private void initPaint() {
		paint = new Paint();
		// Copies typeface and other metrics so measureText matches what the TextView will draw.
		paint.set(this.getPaint());
	}
	

	/** Adjust the text size to best fit the AutoResizeTextViews dimensions 
	 *
	 * @param text   The text to fit
	 * @param measureSpec    The available width
	 */
	private void fitTextToWidth( String text,  int measureSpec) {
	
		// Only measure if valid size constraint is obtained and the height is known
		if (measureSpec > 0 && getHeight() > 0) {

			// Constrain text size to available display area
			int width = measureSpec - getPaddingLeft() - getPaddingRight();
			// Upper bound is two thirds of the view height, e.g. 300 px tall gives 200 px, later
			// capped at 90.
			float high = (float) (getHeight() / 3.0 * 2.0);
			// Lower bound is one third of the height, e.g. 300 px gives 100 px, later capped at
			// 50.
			float low = (float) (getHeight() / (3.0/1.0));
			
			// Ensure high is above lowest obtainable
			// TODO: Make this device-independent
		    high = high > 90F ? 90F : high;
		    // Both caps are in pixels, so the result depends on screen density.
		    low = low > 50F ? 50F : low;

			// Set paint metrics to that of TextView
			paint.set(this.getPaint());

			// Step through possible text sizes to find the maximum size allowed (within +/-1) 
			for (;high - low > 1;) {
				// Compute mid-point
				float guess = (high + low) / 2F;
				
				// Adjust text size and measure bounding box and change limits accordingly
				this.paint.setTextSize(guess);
				// Only the width of the whole string on one line is measured; height and wrapping
				// are not considered.
				float textWidth = this.paint.measureText( text); 
				// A fitting guess raises the floor, so low always holds the largest size known to
				// fit, or the starting floor if none did.
				if (textWidth < width) {
					low = guess;
				} else {
					high = guess;
				}
			}
			
			// Finally set the calculated text size
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX,low);

			// Center the text horizontally and vertically
			setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
		}
    }
	

	/**
	 * Capture size changes on the view measurements and adjust the text if dimensions change.
	 * 
	 * @see android.widget.TextView#onMeasure(int, int)
	 */
    @Override
    protected void onMeasure( int widthMeasureSpec,  int heightMeasureSpec) {
    	
		// Set the new dimensions by calling the super class
		super.onMeasure( widthMeasureSpec, heightMeasureSpec);

		// Adjust the text size to best fit the view
		int parentWidth = MeasureSpec.getSize( widthMeasureSpec);
		// Read after super.onMeasure so the height comes from the normal TextView measurement.
		int height = getMeasuredHeight();
	    fitTextToWidth(getText().toString(),parentWidth);
		// Forces the measured width to the full spec size, including for wrap_content.
		setMeasuredDimension( parentWidth, height);
	    setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
    }

    /**
     * Will resize text correctly if text is changed dynamically
     * @see android.widget.TextView#onTextChanged(java.lang.CharSequence, int, int, int)
     */
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
	    // getWidth is zero before the first layout, so fitTextToWidth skips resizing until a size
	    // is known.
	    fitTextToWidth(text.toString(),this.getWidth());
		setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL); 
	}

	/** 
	 * If the text view size changed, fit the change
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged( int w,  int h,  int oldw,  int oldh) {
		// Height-only changes do not refit, although the bounds are derived from height.
		if (w != oldw) {
		    fitTextToWidth(this.getText().toString(),w);
		    setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
		}
	}

}
