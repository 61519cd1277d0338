package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the android-wheel library's NumericWheelAdapter (no registry serves the library):
 * the numbers from min to max, item 0 being min, each shown with an optional format.
 */
public class NumericWheelAdapter extends WheelViewAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// An out-of-range index still gives a number here; the library gives null.
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
