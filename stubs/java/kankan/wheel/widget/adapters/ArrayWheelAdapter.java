package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the android-wheel library's ArrayWheelAdapter (no registry serves the library):
 * one item per array element.
 */
public class ArrayWheelAdapter<T> extends WheelViewAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// An out-of-range index throws here; the library gives null.
		return items[index].toString();
	}
}
