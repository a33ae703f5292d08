package com.smart.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The main screen on a tablet: landscape, no drawer, a side list that follows the wheel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class TabletTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;
	ListView list;

	@Before
	public void launch() {
		controller = Host.launch(MainActivity.class);
		activity = controller.get();
		list = activity.findViewById(R.id.listview);
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	@Test
	public void opensInLandscapeWithoutDrawerAndTheSideListFollowsTheWheel() throws InterruptedException {
		assertTrue(MainActivity.tabletSize);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertNull(activity.findViewById(R.id.drawer_layout));
		assertTrue(list.isShown());
		assertEquals(MainActivityTest.ORANGE, MainActivityTest.rowColour(list, 2));

		MainActivityTest.fling(activity.findViewById(R.id.myCircleView), 0.6f, 0.1f, 1, 1);
		Host.waitFor(() -> MainActivityTest.rowColour(list, 1) == MainActivityTest.ORANGE);
		assertEquals(MainActivityTest.NAVY, MainActivityTest.rowColour(list, 2));

		// A row tap turns the wheel and touches no drawer; neither does a configuration change.
		shadowOf(list).performItemClick(5);
		Host.waitFor(() -> ((TextView) activity.findViewById(R.id.text_name)).getText().toString().equals("School"));
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
	}

	@Test
	public void menuHasNoKeyAndInfoDialogIsHalfTheScreenWide() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertNull(menu.findItem(R.id.actions_key));
		assertNotNull(menu.findItem(R.id.actions_partners));

		activity.findViewById(R.id.ivInfo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, dialog.getWindow().getAttributes().width);
	}
}
