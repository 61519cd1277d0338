/*
 * Shows the custom_diag dialog layout and wires its help, close and refresh buttons to launcher
 * listeners. Each listener gets this activity, and the refresh button opens the launcher settings
 * listener.
 */
package com.raltevan;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

public class DefaultLauncherSelectorActivity	extends Activity {

	private final String title = "Default Launcher Selector Activity";
	int sdkVersion = Build.VERSION.SDK_INT;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_diag);
				
		Button help = (Button) findViewById(R.id.diag_help);
		help.setOnClickListener(new DefaultLauncherHelpClickListener(this));
		
		Button cancel = (Button) findViewById(R.id.diag_close);
		cancel.setOnClickListener(new LauncherCloseClickListener(this));


		Button settings = (Button) findViewById(R.id.diag_refresh);
		settings.setOnClickListener(new LauncherSettingsClickListener(this));
		
	}//eof onCreate()
}
