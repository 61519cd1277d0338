package com.raltevan.camera;

import android.media.MediaPlayer;

/**
 * Plays the shutter sound off the UI thread so the capture is not delayed.
 */
class ShutterSoundThread extends Thread 
{
	final ShutterClickListener listener;
	
	ShutterSoundThread(ShutterClickListener s)
	{
		listener = s;
	}
		
	@Override
	public void run() 
	{
		MediaPlayer mp;
		/* Shutter sound from the raw resources */
		mp = MediaPlayer.create(listener.activity.getBaseContext(), 2131034112); 
        mp.start();

		// Busy-waits and holds a CPU core until playback ends.
		while (mp.isPlaying())
		{
    	    // Wait until the sound has finished playing
	    }		
	    
        mp.release();  // release the MediaPlayer
	}

}
