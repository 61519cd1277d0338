package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library's listener of the same name (no registry serves the
 * library): told which item of a wheel was tapped.
 */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
