/*
 * Runs the tutorial survey against a local Python server that appends each received submission to
 * a temporary file as one JSON line. startServer launches the process, reads the URL from its
 * first output line and stores the JSON-RPC address in the server_url preference before each test.
 * stopServer finishes any MainActivity the test opened, kills the process and deletes the file.
 * One test reaches the survey through MainActivity's first-run sequence and checks the sent
 * answers; the other opens the survey directly and checks that no answer sends nothing.
 */
package com.raltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tutorial survey sends its answers to the survey server stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	Process server;
	File store;
	ActivityController<MainActivity> main;

	@Before
	public void startServer() throws Exception {
		store = File.createTempFile("survey", ".jsonl");
		server = new ProcessBuilder("python3", "stubs/server/survey_server.py", "--port", "0",
				"--store", store.getPath()).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		String url = line.substring(line.indexOf("http://")) + "/survey/default/call/jsonrpc2";
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("server_url", url).commit();
	}

	@After
	public void stopServer() {
		// main is set only by surveyFromFirstRun, so the test that opens the survey directly
		// leaves it null.
		if (main != null) main.get().finish();
		server.destroy();
		store.delete();
	}

	/** The survey the app's first-run sequence opens, once the legal notes are confirmed. */
	TutorialSurveyActivity surveyFromFirstRun() {
		host.Host.registerProviders();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.visible().windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		// With no markers in the cache, the first start queues the legal notes. Confirming them
		// and giving focus again queues the survey.
		Intent notes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(LegalNotesActivity.class, notes).setup().get()
				.findViewById(R.id.button_confirm_copyright).performClick();
		main.get().onWindowFocusChanged(true);
		Intent survey = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TutorialSurveyActivity.class.getName(), survey.getComponent().getClassName());
		return Robolectric.buildActivity(TutorialSurveyActivity.class, survey).setup().get();
	}

	@Test
	public void submittedAnswersReachTheServerAndHideTheTutorial() throws Exception {
		TutorialSurveyActivity activity = surveyFromFirstRun();
		// Ticking the tutorial box makes the survey write tutorial.cnf on submit. Skip then jumps
		// to the last step, where submit shows.
		activity.findViewById(R.id.cb_survey_tutorial).performClick();
		activity.findViewById(R.id.btn_suv_skip).performClick();
		assertTrue(activity.findViewById(R.id.btn_suv_submit).isShown());
		((RadioButton) activity.findViewById(R.id.radio_imp_2)).setChecked(true);
		((TextView) activity.findViewById(R.id.survey_free_subject)).setText("  bigger clock ");
		activity.findViewById(R.id.btn_suv_submit).performClick();

		// The submission is sent in the background, so the file is polled instead of read once.
		List<String> lines = waitForLines();
		assertEquals(1, lines.size());
		JSONObject sent = new JSONObject(lines.get(0));
		assertEquals("true", sent.getString("answer2"));
		assertEquals("true", sent.getString("answer5"));
		// The free text is sent trimmed. answer1 was never chosen, so it is left out of the JSON
		// entirely.
		assertEquals("bigger clock", sent.getString("answer5_details"));
		assertFalse(sent.has("answer1"));
		assertTrue(new File(activity.getCacheDir(), "tutorial.cnf").exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stepsRevealNextInTurnAndNoAnswerSendsNothing() throws Exception {
		TutorialSurveyActivity activity = Robolectric.buildActivity(TutorialSurveyActivity.class).setup().get();
		// Each of the first three next clicks hides the button until it shows again within 6 s of
		// fake time. The fourth click reaches the step with submit and the first radio button.
		for (int step = 1; step <= 3; step++) {
			activity.findViewById(R.id.btn_suv_next).performClick();
			assertFalse(activity.findViewById(R.id.btn_suv_next).isShown());
			shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
			assertTrue(activity.findViewById(R.id.btn_suv_next).isShown());
		}
		activity.findViewById(R.id.btn_suv_next).performClick();
		assertTrue(activity.findViewById(R.id.btn_suv_submit).isShown());
		assertTrue(activity.findViewById(R.id.radio_imp_1).isShown());
		activity.findViewById(R.id.btn_suv_submit).performClick();

		// Half a second of real time is given to any request before the store is checked for
		// emptiness.
		TimeUnit.MILLISECONDS.sleep(500);
		assertTrue(Files.readAllLines(store.toPath()).isEmpty());
		// the 'do not show tutorial' box was left unchecked
		assertFalse(new File(activity.getCacheDir(), "tutorial.cnf").exists());
	}

	/**
	 * Polls up to 100 times at 100 ms intervals, about 10 s. Each round idles the main looper so
	 * posted callbacks can run, and returns as soon as the file has a line. The last read may
	 * still be empty.
	 */
	List<String> waitForLines() throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> lines = Files.readAllLines(store.toPath());
			if (!lines.isEmpty()) return lines;
			TimeUnit.MILLISECONDS.sleep(100);
		}
		return Files.readAllLines(store.toPath());
	}
}
