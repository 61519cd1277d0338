/*
 * Loads a bundled HTML page from the app assets into the layout's web view. It picks the Italian
 * page when the default locale's language is Italian and the other page for any other language. It
 * then gives the two buttons listener objects that receive this activity.
 */
package com.raltevan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Locale;

// Activity that shows the legal notes in a web view, with a confirm and an exit button.

public class LegalNotesActivity extends Activity {

    private static final String URL = "file:///android_asset/copyright.html";

    @Override
    public void onCreate(final Bundle icicle) {

        super.onCreate(icicle);

        this.setContentView(R.layout.copyright);

        final WebView webView = (WebView) findViewById(R.id.copyright_webview);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Caching is turned off, so the asset page is read fresh on each load rather than from an
        // earlier copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        Log.d("Locale",Locale.getDefault().getLanguage());

        // Only the language code is compared, so an Italian locale gets the Italian page whatever
        // its country; any other code, such as "en", gets URL.
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("it")){
            webView.loadUrl("file:///android_asset/copyright_ita.html");
        } else {
            webView.loadUrl(URL);
        }

        final Button okButton = (Button) LegalNotesActivity.this.findViewById(R.id.button_confirm_copyright);
        okButton.setOnClickListener(new CopyrightConfirmClickListener(this));

        final Button cancelButton = (Button) LegalNotesActivity.this.findViewById(R.id.button_clear_and_exit);
        cancelButton.setOnClickListener(new ClearDataAndExitListener(this));

    }

}
