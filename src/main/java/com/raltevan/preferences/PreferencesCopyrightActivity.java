package com.raltevan.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.raltevan.R;

public class PreferencesCopyrightActivity extends Activity
{
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preferences_copyright);

        WebView copyrightWebView = (WebView) findViewById(R.id.copyright_webview);
		
        copyrightWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes each opening read the asset again rather than a cached copy.
        copyrightWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        copyrightWebView.loadUrl("file:///android_asset/copyright.html");
		
    	// Assign actions to buttons
    	Button done = (Button) findViewById(R.id.copyright_done);
    	
    	done.setOnClickListener(new CopyrightCloseListener(this));
    }
}
