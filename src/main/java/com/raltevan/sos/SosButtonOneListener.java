/*
 * Handles a tap on the first contact's photo: cancels the countdown so its finish cannot call too,
 * then alerts and calls contact 1.
 */
package com.raltevan.sos;

import android.util.Log;
import android.view.View;

class SosButtonOneListener implements android.view.View.OnClickListener
{
	final SosActivity activity;
	
	SosButtonOneListener( SosActivity activity )
	{
		this.activity = activity;
	}
	
    public void onClick( View v ) 
    {          
        Log.d( SosActivity.logTag, "Button1 clicked" );        
        activity.countdownTimer.cancel();        
        activity.startSosCall( 1 );
    }
}
