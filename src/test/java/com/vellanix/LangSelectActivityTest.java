/*
 * Robolectric tests of the start screen, plus helpers that the other test classes build on. launch
 * starts whatever activity the manifest marks as the launcher, choose clicks a language button and
 * builds the screen its intent resolves to, and banner finds the upgrade dialog by its tag. Both
 * helpers idle the main looper after setup, so posted work such as showing the banner has run
 * before the caller looks.
 */
package com.vellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import torsania.alerts.UpgradeBanner;

@RunWith(RobolectricTestRunner.class)
public class LangSelectActivityTest {

	/** Starts the activity that the manifest names as the launcher, as the host does. */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> launch() throws Exception {
		// setPackage limits the query to this app, so get(0) takes this app's own launcher entry;
		// with none declared, get(0) throws IndexOutOfBoundsException.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo.name;
		ActivityController<Activity> c = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(name), main).setup();
		MainActivityTest.idle();
		return c;
	}

	/** Clicks a language button and opens the screen its intent resolves to. */
	static ActivityController<MainActivity> choose(Activity start, int button) {
		start.findViewById(button).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is read exactly
		// once.
		Intent sent = shadowOf(start).getNextStartedActivity();
		// Checks that the intent resolves to MainActivity, then builds MainActivity from that same
		// intent, so whatever the button put into it reaches the new screen.
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, sent).setup();
		MainActivityTest.idle();
		return c;
	}

	@Test
	public void eachLanguageButtonOpensTheMainScreenInItsLanguage() throws Exception {
		Activity start = launch().get();
		MainActivity en = choose(start, R.id.ibEnLang).get();
		assertEquals(en.getString(R.string.text_language_english),
				((TextView) en.findViewById(R.id.textView3)).getText().toString());
		// Both buttons are clicked on the same start activity; because each choose call consumes
		// the next recorded intent, this one reads the Russian button's intent and not the English
		// one.
		MainActivity ru = choose(start, R.id.ibRuLang).get();
		assertEquals(ru.getString(R.string.text_language_russian),
				((TextView) ru.findViewById(R.id.textView3)).getText().toString());
	}

	static UpgradeBanner banner(Activity a) {
		// Needs the launcher to be a FragmentActivity; gives null when no fragment has that tag,
		// which the last test relies on.
		return (UpgradeBanner) ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("upgrade_banner");
	}

	@Test
	public void bannerOkOpensTheProStorePage() throws Exception {
		Activity start = launch().get();
		UpgradeBanner b = banner(start);
		b.getView().findViewById(R.id.okBtn).performClick();
		Intent store = shadowOf(start).getNextStartedActivity();
		assertEquals("market://details?id=com.mrimes", store.getDataString());
		// Besides opening the store, OK must dismiss the dialog.
		assertFalse(b.getDialog().isShowing());
	}

	@Test
	public void tickedBannerIsNotShownAgain() throws Exception {
		Activity start = launch().get();
		UpgradeBanner b = banner(start);
		// After ticking the box, OK must start nothing and store the choice, so a second launch
		// within the same test finds no banner.
		b.getView().findViewById(R.id.doNotShowAgainCB).performClick();
		b.getView().findViewById(R.id.okBtn).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
		assertNull(banner(launch().get()));
	}
}
