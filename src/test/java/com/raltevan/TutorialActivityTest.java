/*
 * Checks TutorialActivity's done button: it writes tutorial.cnf in the cache directory only when
 * the do-not-show checkbox is checked, and finishes the activity in both cases.
 */
package com.raltevan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	@Test
	public void doneWithDoNotShowAgainWritesTheMarker() {
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		// Skip jumps straight to the last step, where the done button shows.
		activity.findViewById(R.id.button_skip_tutorial).performClick();
		assertTrue(activity.findViewById(R.id.button_done).isShown());
		((CheckBox) activity.findViewById(R.id.chk_do_not_show_tutorial)).setChecked(true);
		// Done with the box checked writes the marker and closes the tutorial.
		activity.findViewById(R.id.button_done).performClick();
		assertTrue(new File(activity.getCacheDir(), "tutorial.cnf").exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void doneWithoutTheCheckboxLeavesNoMarker() {
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		// A next step before skip still ends on the done button. With the box unchecked, done
		// leaves no marker.
		activity.findViewById(R.id.button_next_step).performClick();
		activity.findViewById(R.id.button_skip_tutorial).performClick();
		activity.findViewById(R.id.button_done).performClick();
		assertFalse(new File(activity.getCacheDir(), "tutorial.cnf").exists());
		assertTrue(activity.isFinishing());
	}
}
