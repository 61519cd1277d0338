package com.raltevan.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with an alphabet index bar on its right edge: a fling shows the bar, and a touch on it
 * jumps to the section under the finger. The adapter must be a SectionIndexer.
 */
public class IndexableListView extends ListView {

	// Set by setFastScrollEnabled, which the ListView constructor may already call.
	SectionIndexOverlay indexOverlay;
	private GestureDetector gestureDetector;

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fast scroll here means the index overlay, not ListView's own scroller.
	 */
	@Override
	public boolean isFastScrollEnabled() {
		return indexOverlay != null;
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Enabling twice keeps the same overlay; disabling hides it first, so it is not left on
		// screen.
		if (enabled) {
			if (indexOverlay == null) {
				indexOverlay = new SectionIndexOverlay(getContext(), this);
			}
		} else if (indexOverlay != null) {
			indexOverlay.hide();
			indexOverlay = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The bar is drawn after the rows, so it sits above them.
		super.draw(canvas);
		if (indexOverlay != null) {
			indexOverlay.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch that starts on the shown index bar is the list's before any row's.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && indexOverlay != null
				&& indexOverlay.state != SectionIndexOverlay.STATE_NONE && indexOverlay.isTouchInIndex(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch on the shown index bar is the overlay's.
		if (indexOverlay != null && indexOverlay.onTouchEvent(ev)) {
			return true;
		}
		// Created on the first touch the overlay does not take.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getContext(), new IndexableListGestureListener(this));
		}
		// The detector only watches the events; its result never stops the list's own scrolling.
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (indexOverlay != null) {
			indexOverlay.setAdapter(adapter);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the bar's geometry in step with the list's size.
		if (indexOverlay != null) {
			indexOverlay.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
