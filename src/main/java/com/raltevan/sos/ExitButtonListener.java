/*
 * Handles the exit button: cancels the SOS countdown so it cannot reach startSosCall, then closes
 * the activity.
 */
package com.raltevan.sos;

import android.util.Log;
import android.view.View;

class ExitButtonListener implements android.view.View.OnClickListener
{
	final SosActivity activity;
	
	ExitButtonListener( SosActivity activity )
	{
		this.activity = activity;
	}
		
    public void onClick( View v ) 
    { 
    	Log.d( "exitButton", "clicked" );
    	activity.countdownTimer.cancel();
    	activity.finish();
    }
}
