/*
 * Starts MainActivity when this receiver gets a broadcast. It does so only if no preferred home
 * activity belongs to this package and the enable_autostart preference is on.
 */
package com.raltevan.init;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raltevan.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class BootUpReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	Log.d("BootUpReceiver", "BootUp event received!");
    	
    	// The only time Raltevan should start is when it's not the Default Launcher
    	IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    	filter.addCategory(Intent.CATEGORY_HOME);
    	List<IntentFilter> filters = new ArrayList<IntentFilter>();
    	filters.add(filter);
    	String myPackageName = context.getPackageName();
    	List<ComponentName> activities = new ArrayList<ComponentName>();
    	PackageManager packageManager = context.getPackageManager();

    	// We look for the default launcher
    	packageManager.getPreferredActivities(filters, activities, null);
    	boolean isDefaultLauncher = false;
    	// The loop does not break on a match, so the warning is logged once for each matching
    	// component of this package.
    	for (ComponentName activity : activities) {
    	    if (myPackageName.equals(activity.getPackageName())) {
    	    	Log.w("BootUpReceiver","Raltevan isDefaultLauncher - let's skip autostart");
    	    	isDefaultLauncher = true;
    	    }
    	}
    	
    	// When this package is a preferred launcher, the system opens it as home by itself, so
    	// nothing is started here.
    	if (!isDefaultLauncher)
    	{
    		// We are not the default launcher
        	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        	// Autostart defaults to false when the preference was never saved, so nothing launches
        	// until it is switched on.
        	if (sharedPref.getBoolean("enable_autostart", false))
        	{        		
		        Intent i = new Intent(context, MainActivity.class);  
		        
		        // Let's use FLAG_ACTIVITY_NEW_TASK because we are invoking from a non-activity
		        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(i);
		        Log.w("BootUpReceiver","Raltevan is NOT the Default Launcher and autostart is ON");
        	}
    	}
    }
}
