/*
 * Shows an emergency countdown with the three stored SOS contacts and, when it runs out or a
 * contact photo is tapped, texts every stored contact and phones one. onCreate may force the
 * notification stream loud after saving the old volume and ringer mode; setupViews then fills each
 * contact slot and starts a SosCountdownTimer. The timer's finish and the three contact listeners
 * call startSosCall, which restores the audio state, sends each SMS through SmsSenderService or,
 * with a position, through LocationManagementService, dials the chosen number and closes the
 * activity. The exit listener and onStop cancel the timer instead.
 */
package com.raltevan.sos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.localization.LocationManagementService;
import com.raltevan.sms.SmsSenderService;
import com.raltevan.tools.AppTools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An activity for emergency alerts.
 */
public class SosActivity extends Activity
{
	static String logTag = "SosActivity";
	
	/**
	 * Static, so it is shared by every instance; onCreate sets it from the loud-countdown
	 * preference and SosCountdownTimer re-reads it on every tick.
	 */
	static Boolean forceLoud = false;
	
	/**
	 * Number to dial; startCountdown preloads contact 1, but startSosCall overwrites it from its
	 * key before dialing.
	 */
	private String mPhoneNumber = ""; 
	/**
	 * Static and assigned in onCreate, so setupViews only works after onCreate has run.
	 */
	private static SharedPreferences prefs;
	
    private TextView mStatus = null;
    
    /**
     * Written by SosCountdownTimer on each tick; null until setupViews finds it.
     */
    TextView countdownView = null;
    /**
     * Created in startCountdown; the listeners cancel it so that onFinish cannot start a second
     * call after a tap.
     */
    CountDownTimer countdownTimer = null;
    
    private AudioManager audioManager = null;

    /**
     * Notification volume and ringer mode captured in onCreate when forceLoud is set; onStop and
     * startSosCall put them back.
     */
    private int savedVolume = 0;
    private int savedRingerMode = 0;
        
    /** Handle key presses while the activity is active. */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) 
    {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
      boolean disableBackButton = prefs.getBoolean( "button_capture", true );
      
      // Back is swallowed by default (a missing button_capture counts as true), so the countdown
      // cannot be dismissed that way; other keys pass through.
      if( (keyCode == KeyEvent.KEYCODE_BACK) && disableBackButton )
      {
       return( true );
      }
      return( super.onKeyDown( keyCode, event ) );
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate( savedInstanceState );
        
        Log.d( logTag, "+++ onCreate +++" );
        
        prefs = PreferenceManager.getDefaultSharedPreferences( this.getBaseContext() );
        // Default false: the device's sound settings are only touched when the user has opted in.
        forceLoud = prefs.getBoolean( "sos_force_loud_countdown", false );
        
        if( forceLoud )
        {
	        audioManager = (AudioManager)this.getBaseContext().getSystemService( Context.AUDIO_SERVICE );
	        savedVolume = audioManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION );
	        savedRingerMode = audioManager.getRingerMode();
	        
	        // Silent or vibrate mode would mute the beeps, so the ringer is switched to normal
	        // first.
	        if( (savedRingerMode == AudioManager.RINGER_MODE_SILENT) || (savedRingerMode == AudioManager.RINGER_MODE_VIBRATE) )
	        	audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
	        
	        // Raises the notification stream, the one the countdown's ToneGenerator plays on, to
	        // its maximum; flag 0 shows no volume UI.
	        int maxVolume = audioManager .getStreamMaxVolume( AudioManager.STREAM_NOTIFICATION );
	        audioManager.setStreamVolume( AudioManager.STREAM_NOTIFICATION, maxVolume, 0 );	        
        }
        
        setupViews();
    }
    
    @Override
    protected void onStop() 
    {
    	Log.d(logTag, "Activity has been stopped!");    	
    	// Stops the countdown when the activity leaves the screen, so no call is made in the
    	// background.
    	countdownTimer.cancel();
    	
    	// Restores the saved audio state; startSosCall may already have done so, which just writes
    	// the same values again.
    	if( forceLoud )
    	{
    		audioManager.setStreamVolume( AudioManager.STREAM_NOTIFICATION, savedVolume, 0 );
    		audioManager.setRingerMode( savedRingerMode );
    	}
    	
    	super.onStop(); 
    }
    
    /** Set up the UI. */
    private void setupViews() 
    {
    	TextView tv;
    	ImageButton ib;
    	Button b;
    	
        setContentView( R.layout.sos );
        
        String name = "";
        String number = "";
        
        tv = (TextView)findViewById( R.id.SosFirstName );
        ib = (ImageButton)findViewById( R.id.SosFirstPhotoButton );
        
        // Null when unset, which, like an empty value, shows the orange error text and leaves the
        // photo button without a listener.
        number = prefs.getString( "sos_phone_number", null );

        if( number == null || number == "" || number.length() == 0 )
        {
        	tv.setText( R.string.SosError );
    		tv.setTextColor( getResources().getColor( R.color.orange ) );
        } 
        else
        {
        	name = AppTools.getInstance().getContactName( this.getBaseContext(), number );
	        String photoPath = AppTools.getInstance().getContactPhotoId( this.getBaseContext(), number );
	
	        if( photoPath != null && photoPath != "" )
	        {        	
	        	// The photo id is appended as a path segment to the contacts data URI and the
	        	// image is decoded from its stream; a missing or unreadable photo is only logged
	        	// and the button keeps whatever image it already has.
	        	Uri photoUri = Uri.withAppendedPath( ContactsContract.Data.CONTENT_URI, photoPath );
	        	if( photoUri != null )
	            {
	        		try
	        		{
	        			InputStream photoDataStream = this.getBaseContext().getContentResolver().openInputStream( photoUri );
						Bitmap photo = BitmapFactory.decodeStream( photoDataStream );
						photoDataStream.close();
						ib.setImageBitmap(photo);
					}
					catch ( FileNotFoundException e ) 
					{
						e.printStackTrace();
					} 
					catch ( IOException e )
					{
						e.printStackTrace();
					}
	            }        	
	        }
	        	
	       	// Falls back to showing the raw number when no contact name is found.
	       	if( name == null || name == "")
	       		name = number;
			tv.setText(name);
            // Only a slot with a number gets a click listener, which cancels the countdown and
            // calls this slot's contact.
            ib.setOnClickListener( new SosButtonOneListener( this ) );
        }
        
        /* Set second SOS contact number and picture */
        tv = (TextView)findViewById( R.id.SosSecondName );
        ib = (ImageButton)findViewById( R.id.SosSecondPhotoButton );
        
        // Slots two and three repeat the same steps with their own preference keys and listeners.
        number = prefs.getString( "sos_phone_number_2", null );
        if( number == null || number == "" || number.length() == 0 )
        {
        	tv.setText( R.string.SosError );
    		tv.setTextColor( getResources().getColor( R.color.orange ) );
        } 
        else
        {
        	name = AppTools.getInstance().getContactName( this.getBaseContext(), number );
	        String photoPath = AppTools.getInstance().getContactPhotoId( this.getBaseContext(), number );
	
	        if( photoPath != null && photoPath != "" )
	        {        	
	        	Uri photoUri = Uri.withAppendedPath( ContactsContract.Data.CONTENT_URI, photoPath );
	        	if( photoUri != null )
	            {
	        		try
	        		{
	        			InputStream photoDataStream = this.getBaseContext().getContentResolver().openInputStream( photoUri );
						Bitmap photo = BitmapFactory.decodeStream( photoDataStream );
						photoDataStream.close();
						ib.setImageBitmap(photo);
					}
					catch ( FileNotFoundException e ) 
					{
						e.printStackTrace();
					} 
					catch ( IOException e )
					{
						e.printStackTrace();
					}
	            }        	
	        }
	        	
	       	if( name == null || name == "")
	       		name = number;
			tv.setText(name);
            ib.setOnClickListener( new SosButtonTwoListener( this ) );
        }
        
        /* Set third SOS contact number and picture */
        tv = (TextView)findViewById( R.id.SosThirdName );
        ib = (ImageButton)findViewById( R.id.SosThirdPhotoButton );
        
        number = prefs.getString( "sos_phone_number_3", null );
        if( number == null || number == "" || number.length() == 0 )
        {
        	tv.setText( R.string.SosError );
    		tv.setTextColor( getResources().getColor( R.color.orange ) );
        } 
        else
        {
        	name = AppTools.getInstance().getContactName( this.getBaseContext(), number );
	        String photoPath = AppTools.getInstance().getContactPhotoId( this.getBaseContext(), number );
	
	        if( photoPath != null && photoPath != "" )
	        {        	
	        	Uri photoUri = Uri.withAppendedPath( ContactsContract.Data.CONTENT_URI, photoPath );
	        	if( photoUri != null )
	            {
	        		try
	        		{
	        			InputStream photoDataStream = this.getBaseContext().getContentResolver().openInputStream( photoUri );
						Bitmap photo = BitmapFactory.decodeStream( photoDataStream );
						photoDataStream.close();
						ib.setImageBitmap(photo);
					}
					catch ( FileNotFoundException e ) 
					{
						e.printStackTrace();
					} 
					catch ( IOException e )
					{
						e.printStackTrace();
					}
	            }        	
	        }
	        	
	       	if( name == null || name == "")
	       		name = number;
			tv.setText(name);
            ib.setOnClickListener( new SosButtonThreeListener( this ) );
        }
        
        b = (Button)findViewById( R.id.exitButton );
        // Puts the exit icon to the left of the button text.
        b.setCompoundDrawablesWithIntrinsicBounds( R.drawable.exitbutton, 0, 0, 0 );
        b.setOnClickListener( new ExitButtonListener( this ) );
        
        mStatus = (TextView)findViewById( R.id.SosStatusBar );
        countdownView = (TextView)findViewById( R.id.SosCountdown );
        
        mStatus.setText(R.string.sos_pressed_status);
        
        // Start countdown timer.
        startCountdown();
    }
    
    /** Start countdown timer. */
    private void startCountdown()
    {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this.getBaseContext() );	    
	    mPhoneNumber = prefs.getString( "sos_phone_number", "" );
	    
        // 60000 ms total with a 1000 ms interval gives up to 60 ticks, one per second. When it
        // ends, the first contact with a number is called.
        countdownTimer = new SosCountdownTimer( this, 60000, 1000, prefs );
        countdownTimer.start();   
    }
    
    /** Send SOS messages and start SOS call to specified number. */
    final void startSosCall( int key )
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this.getBaseContext() );
        final String[] numbers = new String[3];
        String message = "";
        boolean sendPos = false;
               
        Log.d(logTag, "startSosCall" );
        
        // Undoes the loud-countdown changes before the call starts; onStop repeats this restore
        // when the activity stops.
        if( forceLoud )
        {
	        audioManager.setStreamVolume( AudioManager.STREAM_NOTIFICATION, savedVolume, 0 );
	        audioManager.setRingerMode( savedRingerMode );
        }
               
        // Get SOS number.
        switch( key )
        {
        case 1:
        	mPhoneNumber = prefs.getString( "sos_phone_number", "" );
        	break;
        	
        case 2:
        	mPhoneNumber = prefs.getString( "sos_phone_number_2", "" );
        	break;
        	
        case 3:
        	mPhoneNumber = prefs.getString( "sos_phone_number_3", "" );
        	break;
        	
        // Any other key leaves the number empty: messages still go out, but the call step only
        // logs a warning.
        default:
        	mPhoneNumber = "";
        }
        
        // Send messages.
        message = prefs.getString( "sms_sos_text", "" );
        // An empty stored text falls back to the built-in default message.
        if( message.length() == 0 )
        	message = getString( R.string.emergency_message_default );
        // Position SMS is the default when the preference was never set.
        sendPos = prefs.getBoolean( "sos_send_position_sms", true );
        
        numbers[0] = prefs.getString( "sos_phone_number", "" );
        numbers[1] = prefs.getString( "sos_phone_number_2", "" );
        numbers[2] = prefs.getString( "sos_phone_number_3", "" );
        
        // Every stored contact is messaged, not just the one being called; e.g. with numbers 1 and
        // 3 set and key 3, both get an SMS and only 3 is dialed.
        for( int i=0; i<3; i++ )
        {
        	if( numbers[i] != null && !numbers[i].equals("") )
        	{            
	        	// With position, the number and text go to LocationManagementService via
	        	// sendLocationSms; otherwise straight to SmsSenderService as the phoneNumber and
	        	// message extras.
	        	if( sendPos )
	        	{
	        	    Log.d( logTag, "Sending SOS SMS with position" );
	        	    sendLocationSms( numbers[i], message );
	        	}
	        	else
	        	{
	        		Log.d( logTag, "Sending SOS SMS without position" );
	        	    Intent intent = new Intent( this.getBaseContext(), SmsSenderService.class );
	                intent.putExtra( "phoneNumber", numbers[i] );
	                intent.putExtra( "message", message ) ;
	                startService( intent );
	        	}	
        	}
        	else
        	{
        		Log.d(logTag, "Prefs not set! Cannot send SOS SMS" );
        	}        		
        }
        
        
        // Launch phone call.
        if( mPhoneNumber != null && !mPhoneNumber.equals("") )
        {
	        // ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
	        // permission.
	        Intent callIntent = new Intent( Intent.ACTION_CALL );
	        callIntent.setData( Uri.parse( "tel:" + mPhoneNumber ) );
	        startActivity( callIntent );
	
	        // Enable Speakerphone.
	        final AudioManager audioManager = (AudioManager)(((MainActivity)AppTools.getInstance().getContext()).getSystemService( Context.AUDIO_SERVICE ));
	        // Speakerphone is switched on while the mode is briefly MODE_IN_CALL, then the mode is
	        // set back to normal.
	        audioManager.setMode( AudioManager.MODE_IN_CALL );
	        audioManager.setSpeakerphoneOn( true );
	        audioManager.setMode( AudioManager.MODE_NORMAL );
        }
        else
        {
        	Log.w(logTag, "Emergency contact not set! Cannot call SOS" );
        }
        
        // The activity closes whether or not a call was started.
        finish();
    }
    
    /** Send SOS message. */
    private void sendLocationSms( String destination, String message )
	{
    	Log.d(logTag, "sendSOSmessage" );    	
    	Intent intent;
    	
    	// An empty or null destination is logged and skipped, so no service is started.
    	if( destination == null || destination.equals( "" ) )
		{
			Log.e(logTag, "invalid destination for localization SMS" );
			return;
		}
    	   	
        // The destination travels under the sos_sms extra, unlike the phoneNumber extra used for
        // SmsSenderService.
        intent = new Intent( this.getBaseContext(), LocationManagementService.class );
        intent.putExtra( "sos_sms", destination );
        intent.putExtra( "message", message );
        startService( intent );
        
    	Log.d(logTag, "Leave sendSOSmessage" );  	
	}
}
