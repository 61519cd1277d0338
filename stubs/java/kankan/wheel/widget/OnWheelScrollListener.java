package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library's listener of the same name (no registry serves the
 * library): told when a drag on a wheel starts and ends.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
