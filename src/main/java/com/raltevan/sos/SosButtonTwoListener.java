/*
 * Handles a tap on the second contact's photo: cancels the countdown so its finish cannot call
 * too, then alerts and calls contact 2.
 */
package com.raltevan.sos;

import android.util.Log;
import android.view.View;

class SosButtonTwoListener implements android.view.View.OnClickListener
{
	final SosActivity activity;
	
	SosButtonTwoListener( SosActivity activity )
	{
		this.activity = activity;
	}
	
    public void onClick( View v ) 
    { 
        Log.d( SosActivity.logTag, "Button2 clicked" );        
        activity.countdownTimer.cancel();
        activity.startSosCall( 2 );
    }
}
