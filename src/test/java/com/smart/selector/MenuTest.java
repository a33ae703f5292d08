/*
 * Opens each options-menu screen from a freshly launched MainActivity under Robolectric. open
 * clicks a menu item, checks that the started intent names the expected class, then builds and
 * sets up that screen from the same intent. The tests then inspect its panels, title, loaded page
 * and home behaviour.
 */
package com.smart.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The screens that MainActivity's options menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void launch() {
		controller = Host.launch(MainActivity.class);
		main = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/** Picks the menu item and opens the screen that it starts. */
	<T extends Activity> T open(int item, Class<T> screen) {
		shadowOf(main).clickMenuItem(item);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The component is read without a null check, so an intent with no component fails here
		// with a NullPointerException rather than an assertion.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void assertHomeCloses(Activity screen) {
		shadowOf(screen).clickMenuItem(android.R.id.home);
		// isFinishing turns true once finish has been called, so this checks that home ends the
		// screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void keyShowsTheKeyPanel() {
		// One activity class serves both menu items. The key item shows llKey, hides llPartner and
		// uses the key title.
		PartnerActivity key = open(R.id.actions_key, PartnerActivity.class);
		assertEquals(View.VISIBLE, key.findViewById(R.id.llKey).getVisibility());
		assertEquals(View.GONE, key.findViewById(R.id.llPartner).getVisibility());
		assertEquals(key.getString(R.string.title_activity_legende_key), key.getActionBar().getTitle());
	}

	@Test
	public void partnersShowsThePartnerPanelAndHomeClosesIt() {
		PartnerActivity partners = open(R.id.actions_partners, PartnerActivity.class);
		assertEquals(View.VISIBLE, partners.findViewById(R.id.llPartner).getVisibility());
		assertEquals(View.GONE, partners.findViewById(R.id.llKey).getVisibility());
		assertEquals(partners.getString(R.string.title_activity_partner), partners.getActionBar().getTitle());
		assertHomeCloses(partners);
	}

	@Test
	@Config(qualifiers = "w960dp-h600dp-land")
	public void tabletPartnersHidesTheKeyPanel() {
		// On a tablet the partners item still hides the key panel and shows only the partner
		// panel.
		PartnerActivity partners = open(R.id.actions_partners, PartnerActivity.class);
		assertEquals(View.GONE, partners.findViewById(R.id.llKey).getVisibility());
		assertEquals(View.VISIBLE, partners.findViewById(R.id.llPartner).getVisibility());
	}

	void assertPage(int item, int title, String page) throws Exception {
		PartNumberAndStatementsActivity screen = open(item, PartNumberAndStatementsActivity.class);
		assertEquals(screen.getString(title), screen.getActionBar().getTitle());
		WebView web = screen.findViewById(R.id.webView);
		// Beyond checking the loaded URL, the test opens the asset and reads one byte, so a
		// missing or empty file fails it.
		assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
		try (InputStream in = screen.getAssets().open(page)) {
			assertTrue(in.read() >= 0);
		}
		assertHomeCloses(screen);
	}

	@Test
	public void partNumbersShowsItsPage() throws Exception {
		// The default locale here is English, so both pages come from the english folders.
		assertPage(R.id.actions_partnumbers, R.string.title_activity_part_numbers,
				"htmldocuments/partnumber/english/partnumber.html");
	}

	@Test
	public void legalStatementShowsItsPage() throws Exception {
		assertPage(R.id.actions_statements, R.string.title_activity_legal_statement,
				"htmldocuments/legalstatement/english/legalstatement.html");
	}
}
