/*
 * Robolectric tests of the main rhyme screen, always reached through the real start screen and a
 * language button. Lookups go over HTTP to the local server that server starts once per JVM. await
 * sleeps and idles the main looper in turns, so the background request can post its result to the
 * screen. A lookup counts as finished when the content field becomes visible, so lookup hides that
 * field before clicking. The expected rhymes come from the server's word lists, and changing those
 * lists changes these strings.
 */
package com.vellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import java.lang.reflect.Method;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// A BindException means the port is already bound, as happens when AdTest has already
		// started the server in this JVM; catching it lets the classes run in any order.
		try {
			StubServer.start();
		} catch (BindException alreadyRunning) {
			// started by another test class in this JVM
		}
	}

	static void idle() {
		// Runs the tasks now due on the main looper, where results from background work are
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the main screen from the launcher activity through the language button. */
	static ActivityController<MainActivity> open(int button) throws Exception {
		return LangSelectActivityTest.choose(LangSelectActivityTest.launch().get(), button);
	}

	/** Lets the lookup's or the ad's background work finish, for up to five seconds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 25 ms make the five seconds. If done never becomes true the loop simply
		// ends, and the caller's assertion fails on whatever is showing.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
	}

	static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	/** Waits for the lookup's result to show in content. */
	static String result(Activity a) throws InterruptedException {
		// Relies on content staying GONE until a result arrives; if content is already visible,
		// this returns at once with the old text.
		await(() -> field(a, R.id.content).getVisibility() == View.VISIBLE);
		return field(a, R.id.content).getText().toString();
	}

	static String lookup(Activity a, String word) throws InterruptedException {
		field(a, R.id.url).setText(word);
		// Hiding content first makes result wait for this lookup instead of returning the previous
		// one.
		field(a, R.id.content).setVisibility(View.GONE);
		a.findViewById(R.id.button1).performClick();
		return result(a);
	}

	@Test
	public void fetchButtonShowsRhymesBehindProgressDialog() throws Exception {
		MainActivity a = open(R.id.ibEnLang).get();
		assertEquals(View.GONE, a.findViewById(R.id.content).getVisibility());
		field(a, R.id.url).setText("light");
		a.findViewById(R.id.button1).performClick();
		// The progress dialog is already showing right after the click, before any response
		// arrives.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Every rhyme is followed by a comma and a space, the last one included.
		assertEquals("night, bright, flight, sight, might, ", result(a));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void keyboardSendLooksUpRussianWord() throws Exception {
		MainActivity a = open(R.id.ibRuLang).get();
		field(a, R.id.url).setText("кошка");
		// The keyboard's send action starts the same lookup as the button.
		field(a, R.id.url).onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("картошка, ", result(a));
	}

	@Test
	public void wordWithoutRhymesOrOfAnotherLanguageShowsItsMessage() throws Exception {
		MainActivity a = open(R.id.ibEnLang).get();
		// An English word with no match gives the no-rhymes message followed by the word, while a
		// Cyrillic word on the English screen gives a different message without the word.
		assertEquals(a.getString(R.string.error_find_rifmes) + " xyzzy", lookup(a, "xyzzy"));
		assertEquals(a.getString(R.string.error_asked_words), lookup(a, "кошка"));
	}

	@Test
	public void qualitySpinnerAsksForCloserRhymes() throws Exception {
		MainActivity a = open(R.id.ibEnLang).get();
		Spinner spinner = (Spinner) a.findViewById(R.id.spinner1);
		// The default selection is position 1. Under the local server's rule, quality n compares
		// the last n+1 letters and 0 compares the last three. At the default, all three letters of
		// the word must match, so only the word itself matches, and it is excluded. Position 0
		// compares a shorter ending and finds the four words.
		assertEquals(1, spinner.getSelectedItemPosition());
		assertEquals(a.getString(R.string.error_find_rifmes) + " cat", lookup(a, "cat"));
		spinner.setSelection(0);
		// Idling lets any work posted by the selection change run before the next lookup.
		idle();
		assertEquals("hat, bat, flat, that, ", lookup(a, "cat"));
	}

	@Test
	public void emptyFieldAndNoNetworkShowToasts() throws Exception {
		MainActivity a = open(R.id.ibEnLang).get();
		// With the field empty, the click only shows a toast.
		a.findViewById(R.id.button1).performClick();
		assertEquals(a.getString(R.string.text_toast_empty_word), ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		field(a, R.id.url).setText("light");
		a.findViewById(R.id.button1).performClick();
		assertEquals(a.getString(R.string.text_toast_internet_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.content).getVisibility());
	}

	@Test
	public void invalidTextDisablesFetchWithOneToastPerVisit() throws Exception {
		ActivityController<MainActivity> c = open(R.id.ibEnLang);
		MainActivity a = c.get();
		View fetch = a.findViewById(R.id.button1);
		// Counted relative to this point, so that only toasts from the edits below are measured.
		int before = ShadowToast.shownToastCount();
		// A digit, and then a mix of Latin and Cyrillic letters, each disable fetch, yet the two
		// invalid edits in one visit produce only one toast.
		field(a, R.id.url).setText("moon1");
		assertFalse(fetch.isEnabled());
		field(a, R.id.url).setText("moonд");
		assertFalse(fetch.isEnabled());
		assertEquals(before + 1, ShadowToast.shownToastCount());
		assertEquals(a.getString(R.string.text_input_output_allowed), ShadowToast.getTextOfLatestToast());
		// A hyphen counts as valid and enables fetch again.
		field(a, R.id.url).setText("well-known");
		assertTrue(fetch.isEnabled());
		// Pausing and resuming starts a new visit, so the next invalid text, Cyrillic with a
		// space, shows the toast once more.
		c.pause().resume();
		field(a, R.id.url).setText("две луны");
		assertFalse(fetch.isEnabled());
		assertEquals(before + 2, ShadowToast.shownToastCount());
	}

	@Test
	public void speakButtonIsDisabledWithoutRecognizer() throws Exception {
		// With no activity registered for speech recognition, the speak button is already disabled
		// when the screen opens.
		assertFalse(open(R.id.ibEnLang).get().findViewById(R.id.speak_button).isEnabled());
	}

	@Test
	public void spokenWordPickedFromDialogIsLookedUp() throws Exception {
		// The fake recognizer is registered before the screen opens, because the previous test
		// shows that the button's state is already decided at that point.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.voice";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		MainActivity a = open(R.id.ibEnLang).get();
		a.findViewById(R.id.speak_button).performClick();
		Intent asked = shadowOf(a).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// Delivers two candidates. The screen lists them in a dialog, and the one picked is put in
		// the field and looked up.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("moon", "spoon"))));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, picker.getListView().getCount());
		shadowOf(picker).clickOnItem(1);
		assertEquals("spoon", field(a, R.id.url).getText().toString());
		// Only checks that the first candidate appears among the rhymes of the one picked.
		assertTrue(result(a).contains("moon"));
	}

	@Test
	public void spokenWordOfflineWarnsAndShowsServerError() throws Exception {
		MainActivity a = open(R.id.ibEnLang).get();
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Calls onActivityResult directly with request code 1234; the test expects the pick dialog
		// to appear for that code as well.
		a.onActivityResult(1234, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("moon"))));
		// With the server stopped the request fails, and the test expects both the server-error
		// text in content and the no-connection toast. The finally block restarts the server for
		// the tests that follow.
		StubServer.server.stop(0);
		try {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals(a.getString(R.string.error_status), result(a));
			assertEquals(a.getString(R.string.text_toast_internet_error), ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void shownResultStaysAfterRecreation() throws Exception {
		ActivityController<MainActivity> c = open(R.id.ibEnLang);
		String rhymes = lookup(c.get(), "light");
		// recreate destroys and rebuilds the activity, and the new instance must show the same
		// text, still visible.
		MainActivity again = c.recreate().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.content).getVisibility());
		assertEquals(rhymes, field(again, R.id.content).getText().toString());
	}

	@Test
	public void parseJsonMapsEachStatus() throws Exception {
		MainActivity a = open(R.id.ibEnLang).get();
		// parseJson is private, so the test reaches it through reflection.
		Method parse = MainActivity.class.getDeclaredMethod("parseJson", String.class);
		parse.setAccessible(true);
		// lang_error has its own message, and any other or missing status gives the general error.
		// Text that is not JSON gives the no-rhymes message with the field's current word, which
		// is why the field is set before that call.
		assertEquals(a.getString(R.string.error_language), parse.invoke(a, "{\"status\":\"lang_error\"}"));
		assertEquals(a.getString(R.string.error_status), parse.invoke(a, "{\"status\":\"busy\"}"));
		assertEquals(a.getString(R.string.error_status), parse.invoke(a, "{}"));
		field(a, R.id.url).setText("moon");
		assertEquals(a.getString(R.string.error_find_rifmes) + " moon", parse.invoke(a, "<html>"));
	}
}
