/*
 * Robolectric tests of the ad flow on the launcher screen. While that screen is resumed it keeps
 * one alarm scheduled, and firing the alarm starts GetAdService, whose result ends up as a
 * clickable image inside the ad view. The requests go to the local HTTP server, so the class first
 * starts it through MainActivityTest.server.
 */
package com.vellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import mobile.solareye.ad.GetAdService;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

	@BeforeClass
	public static void server() throws Exception {
		// Reuses that start, which tolerates the port already being bound by another test class in
		// the same JVM.
		MainActivityTest.server();
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void firedAlarmPutsTheAdIntoAdViewAndItsClickOpensTheLink() throws Exception {
		Activity a = LangSelectActivityTest.launch().get();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's clock does not fire alarms by itself, so the PendingIntent is sent by
		// hand. The started service is only recorded, so the test then builds it and runs its
		// start command itself, with flags 0 and start id 1.
		alarms().getNextScheduledAlarm().operation.send();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GetAdService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(GetAdService.class, started).create().startCommand(0, 1);
		// The image arrives through background work, so the check polls for up to five seconds
		// until the view exists and holds a drawable.
		MainActivityTest.await(() -> a.findViewById(R.id.adImg) != null
				&& ((ImageView) a.findViewById(R.id.adImg)).getDrawable() != null);
		ImageView ad = (ImageView) a.findViewById(R.id.adImg);
		assertNotNull(ad.getDrawable());
		// The image must be a direct child of adView.
		assertEquals(ad.getParent(), (RelativeLayout) a.findViewById(R.id.adView));
		ad.performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The ad's JSON gives its link without a scheme, and the click is expected to open it as
		// an http address.
		assertEquals("http://ads.example/offer", browser.getDataString());
	}

	@Test
	public void leavingTheScreenCancelsTheAlarmAndComingBackSchedulesIt() throws Exception {
		ActivityController<Activity> c = LangSelectActivityTest.launch();
		// Exactly one alarm while resumed: pause must cancel it, and resume must schedule one
		// again rather than add a second.
		assertEquals(1, alarms().getScheduledAlarms().size());
		c.pause();
		assertEquals(0, alarms().getScheduledAlarms().size());
		c.resume();
		assertEquals(1, alarms().getScheduledAlarms().size());
	}
}
