package com.b.a.shake;

/**
 * Notified by ShakeDetector when a shake is detected.
 */
public interface ShakeListener {

	/**
	 * Called for each detected shake; the call carries no data about the shake itself.
	 */
	void onShake();
}
