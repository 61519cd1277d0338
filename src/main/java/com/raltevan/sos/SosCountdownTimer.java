/*
 * Drives the SOS countdown for SosActivity: each tick shows the remaining seconds in the
 * activity's countdown view and, when loud mode is on, beeps; on finish it picks a contact and
 * asks the activity to alert and call. It uses the activity's countdownView, forceLoud flag and
 * startSosCall, so it must only start after setupViews has found the views.
 */
package com.raltevan.sos;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.CountDownTimer;

import com.raltevan.R;

/**
 * Countdown timer for emergency alerts.
 */
class SosCountdownTimer extends CountDownTimer
{
  final SosActivity activity;
  private final SharedPreferences preferences;
  private ToneGenerator toneGenerator = new ToneGenerator( AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME );
    
  SosCountdownTimer( SosActivity activity, long milliSecondsInFuture, long countDownInterval, SharedPreferences prefs ) 
  {  
    super( milliSecondsInFuture, countDownInterval );
	this.activity = activity;
	this.preferences = prefs; 
  }   
  
  @Override
  public void onFinish()
  {          	  
      activity.countdownView.setText( activity.getResources().getString( R.string.SosCountdownFinished ));
      // The first contact that has a number is called.
      int key = 1;
      // Falls back to contact 2 when number 1 is empty, and to 3 otherwise, even if 3 is also
      // empty; startSosCall then skips the call.
      if( preferences.getString( "sos_phone_number", "" ).length() == 0 )
    	  key = ( preferences.getString( "sos_phone_number_2", "" ).length() > 0 ) ? 2 : 3;
      activity.startSosCall( key );
      
      activity.finish();
  }

  @Override
  public void onTick( long millisUntilFinished )
  {
	// Integer division truncates, e.g. 59400 ms left shows 59.
	int sec = (int)( millisUntilFinished/1000L );
	activity.forceLoud = preferences.getBoolean( "sos_force_loud_countdown", false );
	
	activity.countdownView.setText( new StringBuilder()
	            .append( activity.getResources().getString( R.string.SosCountdown ) )
	            .append( " " )
	            .append( sec )
	            .append( " " )
	            .append( activity.getResources().getString( R.string.seconds ) )
	            .toString() );
	
	if( activity.forceLoud )
	{
      // The final tick, with under a second left, plays a different beep.
      if( sec > 0 )
    	  toneGenerator.startTone( ToneGenerator.TONE_PROP_BEEP );
      else
    	  toneGenerator.startTone( ToneGenerator.TONE_PROP_BEEP2 );
	}
  }
}
