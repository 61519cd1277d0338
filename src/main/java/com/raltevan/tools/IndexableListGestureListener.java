package com.raltevan.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;

class IndexableListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final IndexableListView listView;
	
	IndexableListGestureListener(final IndexableListView l) {
		super();
		this.listView = l;
	}
	
	// Corresponding à une fling event qui concerne le déplacement des doigts sur le touch screen
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Any fling on the list reveals the index. The fling itself is left to the default
		// handling.
		listView.indexOverlay.show();
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
