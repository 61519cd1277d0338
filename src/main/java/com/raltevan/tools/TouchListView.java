package com.raltevan.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.raltevan.R;

/**
 * ListView whose rows can be dragged by their grabber to a new place, and flung to the right to
 * be removed (remove_mode "fling"). A drop is reported to the ItemMoveListener, a removal to the
 * ItemRemoveListener.
 */
public class TouchListView extends ListView {

	/**
	 * Values of the remove_mode attribute; anything but REMOVE_FLING turns off fling removal.
	 */
	static final int REMOVE_NONE = -1;
	static final int REMOVE_FLING = 0;

	// The floating picture of the dragged row, null when no drag is running.
	ImageView dragView = null;
	Rect dragRect = new Rect();
	// Position the dragged row started from.
	int dragPosition = INVALID_POSITION;
	// Position the row would be dropped at.
	private int dropPosition = INVALID_POSITION;
	private int dragY;
	private int dragOffset;

	private ItemMoveListener moveListener = null;
	ItemRemoveListener removeListener = null;
	private GestureDetector gestureDetector = null;

	private int normalHeight;
	private int expandedHeight;
	private int grabberId;
	private int dragBackground;
	private int removeMode;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TouchListView, 0, 0);
		// Without normal_height, rows are reset to WRAP_CONTENT, and expanded_height falls back to
		// it, so no gap opens.
		normalHeight = a.getDimensionPixelSize(R.styleable.TouchListView_normal_height, ViewGroup.LayoutParams.WRAP_CONTENT);
		expandedHeight = a.getDimensionPixelSize(R.styleable.TouchListView_expanded_height, normalHeight);
		// 0 makes the whole row the grabber.
		grabberId = a.getResourceId(R.styleable.TouchListView_grabber, 0);
		// 0 means the dragged picture gets no background.
		dragBackground = a.getColor(R.styleable.TouchListView_dragndrop_background, 0);
		removeMode = a.getInt(R.styleable.TouchListView_remove_mode, REMOVE_NONE);
		a.recycle();
	}

	public void setItemMoveListener(ItemMoveListener l) {
		moveListener = l;
	}

	public void setItemRemoveListener(ItemRemoveListener l) {
		removeListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Drags start only when someone listens for moves or removals.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && (moveListener != null || removeListener != null)) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// Children count from the first visible row: position 12 with row 10 first visible
				// is child 2.
				View item = getChildAt(position - getFirstVisiblePosition());
				View grabber = (grabberId == 0) ? item : item.findViewById(grabberId);
				if (grabber != null) {
					// Is the touch on the grabber of the row?
					Rect r = new Rect(0, 0, grabber.getWidth(), grabber.getHeight());
					// The grabber's bounds are moved from its own coordinates into the row's, then
					// into the list's, so they compare with the touch point.
					if (grabber != item) {
						((ViewGroup) item).offsetDescendantRectToMyCoords(grabber, r);
					}
					r.offset(item.getLeft(), item.getTop());
					if (r.contains(x, y)) {
						startDrag(item, position, y);
						if (removeMode == REMOVE_FLING) {
							// A new detector for each drag; it must see this DOWN too, or it
							// cannot recognize the fling.
							gestureDetector = new GestureDetector(getContext(), new TouchListFlingListener(this));
							gestureDetector.onTouchEvent(ev);
						}
						// Taking the touch sends the rest of the gesture to onTouchEvent.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
			// A fling may have removed the row and ended the drag.
			if (dragView == null) {
				return true;
			}
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				dragY = (int) ev.getY();
				dropPosition = getItemForY(dragY);
				doExpansion();
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				// A drop back on the starting row, or with no row under it, is not reported.
				if (moveListener != null && dropPosition != INVALID_POSITION && dropPosition != dragPosition) {
					moveListener.onItemMoved(dragPosition, dropPosition);
				}
				unExpandViews(false);
				break;
		}
		return true;
	}

	private void startDrag(View item, int position, int y) {
		// The floating row is a picture of the row, drawn over the list where the finger is.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(item.getWidth(), 1), Math.max(item.getHeight(), 1), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(bitmap));
		dragView = new ImageView(getContext());
		if (dragBackground != 0) {
			dragView.setBackgroundColor(dragBackground);
		}
		dragView.setImageBitmap(bitmap);
		// The picture is never added to the view tree, so it is measured and laid out here and
		// drawn by dispatchDraw.
		dragView.measure(MeasureSpec.makeMeasureSpec(item.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(item.getHeight(), MeasureSpec.EXACTLY));
		dragView.layout(0, 0, item.getWidth(), item.getHeight());

		dragPosition = position;
		dropPosition = position;
		dragY = y;
		// Keeps the finger on the same spot of the picture: a touch at 230 on a row whose top is
		// 200 gives an offset of 30, so the picture is drawn at dragY - 30.
		dragOffset = y - item.getTop();
		doExpansion();
		invalidate();
	}

	void stopDrag() {
		dragView = null;
		gestureDetector = null;
		invalidate();
	}

	/**
	 * The row under the given height; above the first row or below the last one, the first or
	 * the last row.
	 */
	private int getItemForY(int y) {
		// x is 0, so only the height picks the row.
		int position = pointToPosition(0, y);
		// Any miss that is not above the first row, including a gap between rows, maps to the last
		// visible row; with no rows the result stays INVALID_POSITION.
		if (position == INVALID_POSITION && getChildCount() > 0) {
			if (y < getChildAt(0).getTop()) {
				position = getFirstVisiblePosition();
			} else {
				position = getLastVisiblePosition();
			}
		}
		return position;
	}

	/**
	 * Hides the dragged row and opens a gap at the drop position.
	 */
	private void doExpansion() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			int position = getFirstVisiblePosition() + i;
			int height = normalHeight;
			// The starting row never expands, so hovering over it opens no gap.
			if (position == dropPosition && position != dragPosition) {
				height = expandedHeight;
			}
			ViewGroup.LayoutParams params = v.getLayoutParams();
			if (params != null && params.height != height) {
				params.height = height;
				v.setLayoutParams(params);
			}
			// The dragged row keeps its place but is blank; the floating picture is drawn in its
			// stead.
			v.setVisibility(position == dragPosition ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Gives every row back its normal height and shows it again; after a removal the rows are
	 * built again from the adapter.
	 */
	void unExpandViews(boolean deletion) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			ViewGroup.LayoutParams params = v.getLayoutParams();
			if (params != null && params.height != normalHeight) {
				params.height = normalHeight;
				v.setLayoutParams(params);
			}
			v.setVisibility(View.VISIBLE);
		}
		if (deletion) {
			// The scroll place is saved before the rows are rebuilt, and restored after.
			int position = getFirstVisiblePosition();
			int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
			// Setting the same adapter again rebuilds every row from it.
			setAdapter(getAdapter());
			setSelectionFromTop(position, top);
		}
		dragPosition = INVALID_POSITION;
		dropPosition = INVALID_POSITION;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragView != null) {
			canvas.save();
			// Draws the picture where the finger is, keeping the spot where it was grabbed.
			canvas.translate(0, dragY - dragOffset);
			dragView.draw(canvas);
			canvas.restore();
		}
	}
}
