/*
 * Shows the demo mode dialog and gives each of its two buttons a listener built with this
 * activity. One listener disables demo mode and the other closes the dialog.
 */
package com.raltevan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class DemoModeSwitchActivity extends Activity {

@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	setContentView(R.layout.demo_mode_switch_dialog);
	Button disableDemoMode = (Button) findViewById(R.id.diag_close);
	Button close = (Button) findViewById(R.id.diag_help);

	disableDemoMode.setOnClickListener(new DisableDemoModeClickListener(this));
	close.setOnClickListener(new DemoModeCloseClickListener(this));
	
}//eof onCreate


}
