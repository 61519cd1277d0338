/*
 * Handles a tap on the third contact's photo: cancels the countdown so its finish cannot call too,
 * then alerts and calls contact 3.
 */
package com.raltevan.sos;

import android.util.Log;
import android.view.View;

class SosButtonThreeListener implements android.view.View.OnClickListener
{
	final SosActivity activity;
	
	SosButtonThreeListener( SosActivity activity )
	{
		this.activity = activity;
	}
	
    public void onClick( View v ) 
    { 
        Log.d( SosActivity.logTag, "Button3 clicked" );
        activity.countdownTimer.cancel();
        activity.startSosCall( 3 );
    }
}
