package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Stand-in for the android-wheel library's WheelView (no registry serves the library): a picker
 * showing the item before, at and after the current one. A drag turns it one item per row
 * height; a tap on a row reports that item to the clicking listeners, or selects it when there
 * are none. Out-of-range items wrap on a cyclic wheel and are clamped otherwise.
 */
public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 3;

	private WheelViewAdapter viewAdapter = null;
	private int currentItem = 0;
	private boolean cyclic = false;
	private boolean scrolling = false;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		showItems();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Selects an item and tells the changing listeners; there is no animation to run.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// A non-cyclic index out of range is clamped here; the library leaves the wheel unchanged.
		int item = toItem(index, count);
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			showItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, item);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = itemsCount();
		float rowHeight = (float) getHeight() / VISIBLE_ITEMS;
		if (count == 0 || rowHeight <= 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// a surrounding scroll view must not take the drag away
				getParent().requestDisallowInterceptTouchEvent(true);
				lastY = event.getY();
				scrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int steps = (int) ((event.getY() - lastY) / rowHeight);
				if (steps != 0) {
					if (!scrolling) {
						scrolling = true;
						for (OnWheelScrollListener listener : scrollingListeners) {
							listener.onScrollingStarted(this);
						}
					}
					lastY += steps * rowHeight;
					// dragging down brings the earlier items into the middle
					setCurrentItem(currentItem - steps);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (scrolling) {
					scrolling = false;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				} else {
					int row = Math.min(VISIBLE_ITEMS - 1, (int) (event.getY() / rowHeight));
					int item = toItem(currentItem + row - VISIBLE_ITEMS / 2, count);
					// Selecting on a tap with no listeners is this stub's own; the library only
					// reports taps.
					if (clickingListeners.isEmpty()) {
						setCurrentItem(item);
					}
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, item);
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int toItem(int index, int count) {
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	/**
	 * Rebuilds the rows; a row past either end of a non-cyclic wheel stays blank.
	 */
	private void showItems() {
		int count = itemsCount();
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			View cached = getChildAt(row);
			int index = currentItem + row - VISIBLE_ITEMS / 2;
			View item;
			if (count > 0 && (cyclic || (index >= 0 && index < count))) {
				item = viewAdapter.getItem(toItem(index, count), cached, this);
			} else {
				item = cached instanceof TextView ? cached : new TextView(getContext());
				((TextView) item).setText("");
			}
			if (item != cached) {
				if (cached != null) {
					removeViewAt(row);
				}
				addView(item, row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
		}
	}
}
