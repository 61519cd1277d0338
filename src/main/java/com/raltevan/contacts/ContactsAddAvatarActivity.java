/*
 * Shows the avatar images from AvatarAdapter in a grid and hands item taps to
 * AvatarItemClickListener. The adding activity reads a pick as request code 3, whose "id" extra
 * indexes the adapter's resourceIds. The key and screen-lock preferences are handled the same way
 * as in the adding activity.
 */
package com.raltevan.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.GridView;

import com.raltevan.R;

public class ContactsAddAvatarActivity extends Activity {
	
	
    /**
     * Back is swallowed while "button_capture" is on, which is its default, so the user must
     * choose an avatar through the grid.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        final Context context = this;
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean captureEnabled = sharedPrefs.getBoolean("button_capture", true);
        
        if (keyCode == KeyEvent.KEYCODE_BACK && captureEnabled) {       
                return true;
                
        } else {
                return super.onKeyDown(keyCode, event);
        }
    }
    
        @Override
        public void onCreate(Bundle saved) {
                super.onCreate(saved);
                setContentView(R.layout.contacts_avatar_gallery);
	                GridView gridView = (GridView) findViewById(R.id.contacts_gridview);
	                gridView.setAdapter(new AvatarAdapter(this));
	                
	                gridView.setOnItemClickListener(new AvatarItemClickListener(this));
                
        }

        @Override
		protected void onResume(){
		        super.onResume();
                // Prevent screen lock when disabled in phone preferences
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                final boolean screenLock = sharedPrefs.getBoolean("screen_lock", true);

                // Only turning "screen_lock" off adds the flags that show this screen over the
                // keyguard.
                if(screenLock == true){
                } else {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }
	
		}
        
}
