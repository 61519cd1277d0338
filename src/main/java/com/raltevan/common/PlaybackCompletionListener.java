/*
 * Completion callback that releases the media player once playback finishes, freeing its
 * resources.
 */
package com.raltevan.common;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final PopupFragmentDialog dialog;
	PlaybackCompletionListener(PopupFragmentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
