package com.smart.selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** German and Dutch devices get their own wheel overlays and pages; others get English. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	ActivityController<MainActivity> controller;

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	void assertLanguage(int applicationsRing, int risksRing, String folder) throws InterruptedException {
		controller = Host.launch(MainActivity.class);
		MainActivity activity = controller.get();
		CircleView wheel = activity.findViewById(R.id.myCircleView);
		assertEquals(applicationsRing, MainActivityTest.ringColour(wheel));
		activity.findViewById(R.id.Button03).performClick();
		Host.waitFor(() -> MainActivityTest.ringColour(wheel) == risksRing);

		shadowOf(activity).clickMenuItem(R.id.actions_partnumbers);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("file:///android_asset/htmldocuments/partnumber/" + folder + "/partnumber.html",
				page.getStringExtra("url"));
		shadowOf(activity).clickMenuItem(R.id.actions_statements);
		page = shadowOf(activity).getNextStartedActivity();
		assertEquals("file:///android_asset/htmldocuments/legalstatement/" + folder + "/legalstatement.html",
				page.getStringExtra("url"));
	}

	@Test
	@Config(qualifiers = "de")
	public void germanDeviceGetsGermanOverlaysAndPages() throws InterruptedException {
		assertLanguage(0xFF1B5E20, 0xFFB71C1C, "german");
	}

	@Test
	@Config(qualifiers = "nl")
	public void dutchDeviceGetsDutchOverlaysAndPages() throws InterruptedException {
		assertLanguage(0xFF4A148C, 0xFF00695C, "dutch");
	}

	@Test
	@Config(qualifiers = "fr")
	public void otherDeviceGetsEnglish() throws InterruptedException {
		assertLanguage(MainActivityTest.NAVY, MainActivityTest.ORANGE, "english");
	}
}
