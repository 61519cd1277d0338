/*
 * Delayed task that lets go of the popup's screen wake lock; the isHeld check keeps release from
 * running on a lock already let go.
 */
package com.raltevan.common;

import android.util.Log;

class WakeLockReleaser implements Runnable {
	final PopupFragmentDialog dialog;
	WakeLockReleaser(PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	public void run() {
		if (dialog.wakeLock != null && dialog.wakeLock.isHeld()) {
			Log.d(dialog.logTag, "Releasing screen lock");
			dialog.wakeLock.release();
		}
	}
}
