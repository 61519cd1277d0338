/*
 * Answers whether the SOS button and the shake trigger may fire, combining two stored user
 * switches each with an in-memory app switch set by setAppSetting. Each query re-reads the shared
 * preferences through the AppTools context, with missing keys counting as enabled, and caches the
 * read values in static fields.
 */
package com.raltevan.sos;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raltevan.tools.AppTools;

public class SosSettings
{	
	private static boolean globalSwitch = true;
	private static boolean buttonSwitch = true;
	private static boolean shakerSwitch = true;
	/**
	 * Not persisted: it starts true in each new process.
	 */
	private static boolean appSetting = true;
	
	public static boolean isSosButtonEnabled()
	{
		Context ctx = AppTools.getInstance().getContext();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( AppTools.getInstance().getContext() );
		globalSwitch = prefs.getBoolean( "sos_global_switch", true );
		buttonSwitch = prefs.getBoolean( "sos_button_switch", true );
		
		Log.d("SosStatus", "ctx = " + ctx );
		Log.d("SosStatus", "userGlobalSetting = " + globalSwitch );
		Log.d("SosStatus", "userButtonSetting = " + buttonSwitch );
		Log.d("SosStatus", "appSetting = " + appSetting );
		
		// Non-short-circuit & on booleans, true only when all three are true.
		return( globalSwitch & buttonSwitch & appSetting );
	}
	
	public static boolean isShakerEnabled()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( AppTools.getInstance().getContext() );
		globalSwitch = prefs.getBoolean( "sos_global_switch", true );
		shakerSwitch = prefs.getBoolean( "sos_shaker_switch", true );
		
		return( globalSwitch & shakerSwitch & appSetting );
	}
	
	public static void setAppSetting( boolean enabled )
	{
		appSetting = enabled;
	}
}
