package com.raltevan.camera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raltevan.R;

/**
 * Shows the camera and magnifier launch buttons; the view is only inflated when there is a
 * container to attach it to.
 */
public class CameraFragment extends Fragment {

	private Button cameraButton = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}
		
		return inflater.inflate(2130903047, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Log.d("Camera Fragment", "onActivityCreated");
		
		cameraButton = (Button)getActivity().findViewById(R.id.camera_button);
		// The button is looked up through the activity because this runs after the fragment view
		// is attached.
		cameraButton.setOnClickListener(new CameraButtonListener(this));
		getActivity().findViewById(R.id.magnifier_button).setOnClickListener(new MagnifierButtonListener(this));
	}
}
