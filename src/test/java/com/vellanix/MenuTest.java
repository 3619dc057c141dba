/*
 * Robolectric tests of the options menu inherited from SettingsActivity, run on both the launcher
 * and the main screen. choose clicks an item by its id, which is the string id of its title, and
 * returns the next intent the activity started, or null if it started none.
 */
package com.vellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static Intent choose(Activity a, int item) {
		// The id passed in must be the string resource id, because that is how SettingsActivity
		// adds its items.
		shadowOf(a).clickMenuItem(item);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void bothScreensShowTheFiveItems() throws Exception {
		Activity start = LangSelectActivityTest.launch().get();
		for (Activity a : new Activity[] { start, MainActivityTest.open(R.id.ibRuLang).get() }) {
			// RoboMenu gives a menu that onCreateOptionsMenu can fill when called directly, so its
			// items can be counted and read.
			Menu menu = new RoboMenu(a);
			assertTrue(a.onCreateOptionsMenu(menu));
			assertEquals(5, menu.size());
			assertEquals(a.getString(R.string.menu_instruction), menu.getItem(0).getTitle().toString());
			assertEquals(a.getString(R.string.menu_question_and_answer), menu.getItem(4).getTitle().toString());
		}
	}

	@Test
	public void instructionShowsItsDialog() throws Exception {
		Activity a = MainActivityTest.open(R.id.ibEnLang).get();
		choose(a, R.string.menu_instruction);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The instruction dialog's view is expected to be a ScrollView whose first child is the
		// text; a different text_instruction layout makes these casts fail.
		TextView text = (TextView) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
		assertEquals(a.getString(R.string.text_instruction), text.getText().toString());
	}

	@Test
	public void voiceSettingsOpensTheSystemSettings() throws Exception {
		Intent sent = choose(LangSelectActivityTest.launch().get(), R.string.menu_voice_settings);
		assertEquals(Settings.ACTION_VOICE_INPUT_SETTINGS, sent.getAction());
	}

	@Test
	public void rateItOpensTheStorePageOrToastsWithoutStore() throws Exception {
		Activity a = LangSelectActivityTest.launch().get();
		// The first call records a start, because Robolectric accepts any intent by default.
		// checkActivities(true) makes an intent that nothing resolves throw
		// ActivityNotFoundException, which drives the code into its toast branch.
		assertEquals("market://details?id=com.vellanix", choose(a, R.string.menu_rate_it).getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		choose(a, R.string.menu_rate_it);
		assertEquals(a.getString(R.string.text_toast_market_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheStoreLinkThroughAChooser() throws Exception {
		Intent chooser = choose(LangSelectActivityTest.launch().get(), R.string.menu_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text is the app name, a space and the store link for the app's package, so
		// this string also fixes the app name.
		assertEquals("Rhymes market://details?id=com.vellanix", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void questionAndAnswerMailsTheAuthor() throws Exception {
		Activity a = LangSelectActivityTest.launch().get();
		Intent chooser = choose(a, R.string.menu_question_and_answer);
		// The chooser title comes from text_send_mail, and the wrapped intent is a SENDTO mailto
		// addressed to LangSelectActivity.EMAIL.
		assertEquals(a.getString(R.string.text_send_mail), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:" + LangSelectActivity.EMAIL, mail.getDataString());
	}
}
