/*
 * Builds the quit screen: the review text and the group of reason choices are hidden, an info
 * image is shown, and three buttons are wired to confirm, keep and uninstall listeners, each given
 * this activity. This class only creates requestJson as an empty object and only holds serverUrl,
 * a JSON-RPC endpoint address; both fields are private.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltevan.R;

import org.json.JSONObject;

public class PreferencesQuitActivity extends Activity
{
	private JSONObject requestJson;
	private String serverUrl = "http://203.0.113.10:8929/launcher/default/call/jsonrpc2";
	/**
	 * Starts at 2 and is package-visible, so listeners in the package can read or change it.
	 */
	int quitOption = 2;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences_quit);
        
        requestJson = new JSONObject();
        
        // Hiding the review text and reason group means the info image is what shows in their
        // place on first display.
        TextView interview = (TextView) findViewById(R.id.quit_review_text);
        interview.setVisibility(View.GONE);
    
		RadioGroup quitReason = (RadioGroup) findViewById(R.id.quit_reason);
		quitReason.setVisibility(View.GONE);
		
		ImageView quitInfo = (ImageView) findViewById(R.id.quit_info_image);
		quitInfo.setVisibility(View.VISIBLE);

		RadioButton qr1 = (RadioButton) findViewById(R.id.quit_reason_1);
        RadioButton qr2 = (RadioButton) findViewById(R.id.quit_reason_2);
        RadioButton qr3 = (RadioButton) findViewById(R.id.quit_reason_3);
        RadioButton qr4 = (RadioButton) findViewById(R.id.quit_reason_4);
        RadioButton qr5 = (RadioButton) findViewById(R.id.quit_reason_5);
        RadioButton qr6 = (RadioButton) findViewById(R.id.quit_reason_6);
        RadioButton qr7 = (RadioButton) findViewById(R.id.quit_reason_7);


        Button requestInterview = (Button) findViewById(R.id.request_interview_button);        
        requestInterview.setOnClickListener(new QuitConfirmListener(this));

        Button keepAppInstalled = (Button) findViewById(R.id.keep_app_installed_button);        
        keepAppInstalled.setOnClickListener(new QuitKeepListener(this));

        Button uninstallApp = (Button) findViewById(R.id.uninstall_app_button);
        // The uninstall button goes to its own listener, separate from the confirm and keep paths.
        uninstallApp.setOnClickListener(new UninstallAppListener(this));

	}
}
