package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library's listener of the same name (no registry serves the
 * library): told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
