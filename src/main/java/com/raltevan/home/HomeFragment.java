package com.raltevan.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.tools.CustomizedClock;
import com.raltevan.tools.InfoScroller;

import java.io.File;

/**
 * Home screen showing clock, date, an InfoScroller and a quit button; a valid background image
 * switches it to a reduced layout.
 */
public class HomeFragment extends Fragment {
	
	/**
	 * Holds "" when no usable background image is set; it stays null when onCreateView made no
	 * view, and onResume then leaves the views alone.
	 */
	private String backgroundImagePath = null;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Home Fragment", "onCreate()");
	}
	
	@SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Log.v("Home Fragment", "onCreateView()");
		Log.v("container: ", container==null?"true":"false");
		Log.v("savedInstance: ", savedInstanceState==null?"true":"false");
		
		/*
		 * If MainActivity was set to be recreated by the Activity Manager, it will 
		 * call an empty onCreateView (parameter container will be null)
		 */
		if (container == null)
			return null;
		
		// Get the main layout reference
		View view = inflater.inflate(R.layout.home_info, container, false);
		
		// Let's take a look at the background image, if exists (set in Settings)
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// Defaults to "" so a missing preference is treated the same as no background.
		backgroundImagePath = sharedPref.getString("background_image", "");
		if (!backgroundImagePath.equals(""))
		{
			// User has set a background image file.
			File backgroundFile = new File(backgroundImagePath);
			// A stale path is ignored rather than failing; the field is reset so onResume applies
			// the normal layout.
			if (backgroundFile.exists())
			{
				// The background image file exists. Let's load it.
				Drawable drawableFromPath = Drawable.createFromPath(backgroundImagePath);
				
				// Let's set the background
				ImageView bkgimage = (ImageView)view.findViewById(R.id.background_image);
				bkgimage.setImageDrawable(drawableFromPath);
				
				// Let's change some aspect of the info
				TextView clock, date;
				clock = (TextView)view.findViewById(R.id.homeClock);
				// Semi-transparent black behind white text keeps the clock readable over any
				// image.
				clock.setBackgroundColor(Color.parseColor("#77000000"));
				clock.setTextColor(Color.parseColor("#FFFFFFFF"));
				date = (TextView)view.findViewById(R.id.homeDate);
				date.setBackgroundColor(Color.parseColor("#77000000"));
				date.setTextColor(Color.parseColor("#FFFFFFFF"));		
				
				// Let's hide all the info we don't need when background is set
				InfoScroller iscroller = (InfoScroller)view.findViewById(R.id.infoScroller);
				// These views stay hidden for this view's lifetime because onResume returns early
				// while a background is set; with auto scroll off the ticker keeps itself hidden.
				iscroller.setVisibility(View.GONE);
				iscroller.setAutoScroll(false);
				
				Button quitButton = (Button)view.findViewById(R.id.homeQuitButton);
				quitButton.setVisibility(View.GONE);
				
				TextView quitText, userNameText, versionText;
				quitText = (TextView)view.findViewById(R.id.home_quit_text);
				userNameText = (TextView)view.findViewById(R.id.textViewUserName);
				versionText = (TextView)view.findViewById(R.id.version);
				quitText.setVisibility(View.GONE);
				userNameText.setVisibility(View.GONE);
				versionText.setVisibility(View.GONE);
				
				// Align the top bar content to the bottom
				LinearLayout topbar = (LinearLayout)view.findViewById(R.id.topBar);
				topbar.setGravity(Gravity.BOTTOM);
				
			}
			else
			{
				// File did not exist. Reset background property to none.
				backgroundImagePath = "";
			}
		}
         
		return view;
    }
	
	/**
	 * Listeners are attached here because the views are looked up through the activity, which
	 * needs the inflated layout already attached.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		Log.d("Home Fragment", "onActivityCreated");
		
		// No view was made in onCreateView, so there is nothing to wire
		if (getView() == null)
			return;
		
		// Let's install a LongClick event to speak the view's text content
		TextView date;
		date = (TextView)getActivity().findViewById(R.id.homeDate);
		date.setOnLongClickListener(new LongClickTextListener(this, date));
		
		// Let's install a LongClick event to speak the view's text content
		TextView clockField = (TextView)getActivity().findViewById(R.id.homeClock);
		// The cast requires the homeClock view in the layout to be a CustomizedClock.
		CustomizedClock clock = (CustomizedClock)clockField;
		
		// If 12' format is used, it uses more size than 24 format.
		// We shrink it more
		float size = clockField.getTextSize();
		// The 12-hour format is wider, so the text is shrunk to 80 percent; for example, 100 px
		// becomes 80 px.
		if (clock.getFormatMode().equals("m12"))
		{
			clockField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * 0.8));
		}
		clockField.setOnLongClickListener(new LongClickClockListener(this, clockField));
		
		// Also an onClick listener -> toggle auto scroll
		InfoScroller iscroller = (InfoScroller)getActivity().findViewById(R.id.infoScroller);
		iscroller.setOnClickListener(new InfoScrollerClickListener(this, iscroller));	
		
		// Also an onClick Listener for the quit button
		Button quitButton = (Button)getActivity().findViewById(R.id.homeQuitButton);
		quitButton.setOnClickListener(new QuitButtonClickListener(this));

	}
	
	
	/**
	 * Re-reads the preferences on every resume so changes made in Settings show without recreating
	 * the view.
	 */
	@Override
    public void onResume()
	{
		Log.d("Home Fragment", "+++ onResume!");

		super.onResume();
		
		// If onCreateView made no view, or was called with a valid background file, skip the rest
		if (backgroundImagePath == null || !backgroundImagePath.equals("")) 
		    return;
		
		// Let's take a look at the preferences, to decide whether the Demo Mode and QuitButton
		// must be active or not
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        // Demo Mode
        TextView userNameText, versionText;
		// Both preferences default to true, so the demo labels and quit button are visible until
		// turned off.
		boolean demoActive = sharedPref.getBoolean("enable_demomode", true);
		userNameText = (TextView)getActivity().findViewById(R.id.textViewUserName);
		versionText = (TextView)getActivity().findViewById(R.id.version);
		if (demoActive)
		{
			userNameText.setVisibility(View.VISIBLE);
			versionText.setVisibility(View.VISIBLE);
		}
		else
		{
			userNameText.setVisibility(View.GONE);
			versionText.setVisibility(View.GONE);
		}
		
		// Quit button in HomeScreen
		Button quitButton = (Button)getActivity().findViewById(R.id.homeQuitButton);
		TextView quitText = (TextView)getActivity().findViewById(R.id.home_quit_text);
		boolean isEnabled = sharedPref.getBoolean("homepage_quit_button", true);
		if (!isEnabled)
		{
			quitButton.setVisibility(View.GONE);
			quitText.setVisibility(View.GONE);
		}
		else{
			quitButton.setVisibility(View.VISIBLE);
			quitText.setVisibility(View.VISIBLE);
		}
		
		// InfoScroller
		InfoScroller iscroller = (InfoScroller)getActivity().findViewById(R.id.infoScroller);
		// Only the scroller is null-checked; the other lookups assume their views exist.
		if (iscroller == null)
		    Log.w("Home Fragment", "+++ onResume, infoScroller is null!");
		else {
		    // Auto scroll is switched back on at each resume, undoing a pause made by a click.
		    if(!iscroller.getAutoScroll())
		        iscroller.setAutoScroll(true);
		}
		
	}
}
