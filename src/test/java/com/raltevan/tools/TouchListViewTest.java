/*
 * Builds a real TouchListView inside a Robolectric activity and feeds it synthetic touch gestures,
 * each event timed from its gesture's own down event. The move and remove listeners append text to
 * one shared list, so each test checks the whole event history as one string, such as "[moved 0 to
 * 2]".
 */
package com.raltevan.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.raltevan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The drag-and-drop list of the page order: a row dragged by its grabber is reported moved, a row
 * flung to the right is reported removed.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchListViewTest {

	private TouchListView list;
	/**
	 * Filled by both listeners in call order, so toString gives e.g. "[removed 1]".
	 */
	private final List<String> events = new ArrayList<>();
	/**
	 * Set only on ACTION_DOWN, so every later event of the same gesture shares that start time.
	 */
	private long downTime;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new TouchListView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.grabber, "@id/icon_image")
				.addAttribute(R.attr.remove_mode, "fling")
				.build());
		list.setAdapter(new ArrayAdapter<>(activity, R.layout.page_list, R.id.page_label,
				new String[] {"Home", "Contacts", "Camera", "Gallery"}));
		list.setItemMoveListener((from, to) -> events.add("moved " + from + " to " + to));
		list.setItemRemoveListener(position -> events.add("removed " + position));
		activity.setContentView(list);
		// Idling the main looper lets layout run, so getChildAt returns rows with real positions
		// and sizes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float x, float y, long at) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		// at is milliseconds after the down, e.g. 300 gives downTime + 300; the last argument 0 is
		// the meta state.
		MotionEvent ev = MotionEvent.obtain(downTime, downTime + at, action, x, y, 0);
		list.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private float grabberX(int position) {
		View grabber = list.getChildAt(position).findViewById(R.id.icon_image);
		// The horizontal centre of the row's grabber, so a down there lands on it.
		return grabber.getLeft() + grabber.getWidth() / 2f;
	}

	private float rowY(int position) {
		View row = list.getChildAt(position);
		return row.getTop() + row.getHeight() / 2f;
	}

	@Test
	public void rowDraggedByGrabberIsMoved() {
		touch(MotionEvent.ACTION_DOWN, grabberX(0), rowY(0), 0);
		touch(MotionEvent.ACTION_MOVE, grabberX(0), rowY(1), 300);
		touch(MotionEvent.ACTION_MOVE, grabberX(0), rowY(2), 600);
		touch(MotionEvent.ACTION_UP, grabberX(0), rowY(2), 900);
		assertEquals("[moved 0 to 2]", events.toString());

		// Outside the grabber the touch is the list's own, nothing is dragged.
		float labelX = list.getChildAt(3).findViewById(R.id.page_label).getLeft() + 4;
		// The down lands near the label of row 3, outside the grabber, so the history must stay
		// unchanged.
		touch(MotionEvent.ACTION_DOWN, labelX, rowY(3), 0);
		touch(MotionEvent.ACTION_MOVE, labelX, rowY(1), 300);
		touch(MotionEvent.ACTION_UP, labelX, rowY(1), 600);
		assertEquals("[moved 0 to 2]", events.toString());
	}

	@Test
	public void rowFlungToTheRightIsRemoved() {
		float x = grabberX(1);
		// Two pixels inside the right edge, so the end point stays on the list.
		float right = list.getWidth() - 2;
		touch(MotionEvent.ACTION_DOWN, x, rowY(1), 0);
		// The stroke crosses the row in 40 ms. The test expects this fast move to the right to
		// count as a removal, not a drag.
		touch(MotionEvent.ACTION_MOVE, (x + right) / 2, rowY(1), 20);
		touch(MotionEvent.ACTION_UP, right, rowY(1), 40);
		assertEquals("[removed 1]", events.toString());
	}
}
