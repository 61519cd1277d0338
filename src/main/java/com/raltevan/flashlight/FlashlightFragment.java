package com.raltevan.flashlight;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltevan.R;

import java.util.Timer;

/**
 * The Fragment for the Flashlight feature.
 * 
 */
public class FlashlightFragment extends Fragment {
	
		/**
		 * Static, so the on state outlives a fragment instance and is restored into the button
		 * graphics on recreation.
		 */
		static boolean flashOn = false;
		Button flashButton = null;
		/**
		 * Non-null only while the camera is held open; every off path releases it and sets it back
		 * to null.
		 */
		Camera camera = null;
		private Timer offTimer = null;
		Handler handler = null;
		Runnable turnOffTask = null;
		/**
		 * Registered when the view is created and unregistered on destroy, so both calls must stay
		 * paired.
		 */
		private BroadcastReceiver releaseReceiver = 
				new ReleaseCameraReceiver(this);

		/**
		 * Creates the view of this fragment and listens for the
		 * camera release requests.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			LinearLayout view = null;
			
			// With no container there is nothing to attach to, so no view is built and no receiver
			// is registered.
			if (container == null) {
				return null; //non è più presente nel layout
			}
			view = (LinearLayout) inflater.inflate(R.layout.flashlight, container, false);
			// Lets other components ask this fragment to give up the camera through a local
			// broadcast on this action.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(releaseReceiver,new IntentFilter("com.raltevan.camera.release_camera"));
			return view;
		}
		
		/**
		 * Called when the activity of this fragment has been created.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
	        Log.d("FlashlightFragment", "onActivityCreated");

			// The button is looked up on the activity, so the layout must already be inflated at
			// this point.
			flashButton = (Button) getActivity().findViewById(R.id.flashButton);			
			
			// If flash already on state was saved, reflect this in the graphics.
			if (flashOn)
				flashButton.setBackgroundResource(R.drawable.flash_on_selector);
			
			flashButton.setOnClickListener(new FlashToggleListener(this));
		}
		
		/**
		 * On destroy of this fragment ...
		 */
		@Override
		public void onDestroy() {
	        Log.d("FlashlightFragment", "+++ onDestroy +++");
	        super.onDestroy();
	        // Unregistered before the camera is released so a late release request cannot touch a
	        // half-torn-down fragment.
	        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(releaseReceiver);

			// If camera was actually on, release it
			if (camera != null) {
		        Log.d("FlashlightFragment", "Switching flashlight OFF");
				// The torch is switched off before release so the flash does not stay lit on
				// devices that keep the last mode.
				Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				// Preview is only started on API 11 and up, so it is only stopped there too.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					camera.stopPreview();
				}
				camera.release();
				camera = null;
			}
			if (flashButton != null) {
				flashButton.setBackgroundResource(R.drawable.flash_off_selector);
			}
			// Reset even when no camera was held so a recreated fragment starts in the off state.
			flashOn = false;
			
			// If a delayed off timer is running, stop it
			if (offTimer != null) {
				offTimer.cancel();
				offTimer = null;
			}
			if (handler != null) {
				handler.removeCallbacks(turnOffTask);
			}
			
		}
		
}
