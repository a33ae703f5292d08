/*
 * Exercises MainActivity and its CircleView wheel end to end under Robolectric, with Host's
 * surface shadow supplying the frames. Each test launches a fresh activity and tears it down
 * afterwards. text, rows and rowColour read the labels and the list, ringColour samples the
 * wheel's last frame, and fling builds a three-event swipe. The wheel's changes are posted from
 * its own thread, so results are awaited with Host.waitFor instead of being asserted straight
 * after an action.
 */
package com.smart.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.plist.NSDictionary;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's jobs, started as the app starts, with the host's surface: on a phone, on a tablet,
 * in German and Dutch, and the wheel's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The expected order is alphabetical ignoring case: "airport" and "office" sit among the
	 * capitalised names.
	 */
	static final String[] APPLICATIONS = { "airport", "Car park", "Hospital", "Hotel", "office", "School", "Warehouse" };
	/**
	 * Resource qualifiers for a 960 by 600 dp landscape screen, used as the tablet case.
	 */
	static final String TABLET = "w960dp-h600dp-land";
	/**
	 * Opaque ARGB values. Rows are NAVY when plain and ORANGE when highlighted, selected button
	 * text is WHITE and unselected text is GRAY, and the English ring is NAVY for applications and
	 * ORANGE for risks.
	 */
	static final int NAVY = 0xFF002E59, ORANGE = 0xFFC85A00, GRAY = 0xFF555555, WHITE = 0xFFFFFFFF;

	ActivityController<MainActivity> controller;
	MainActivity activity;
	ListView list;
	CircleView wheel;

	@Before
	public void launch() {
		controller = Host.launch(MainActivity.class);
		activity = controller.get();
		list = activity.findViewById(R.id.listview);
		wheel = activity.findViewById(R.id.myCircleView);
	}

	@After
	public void close() {
		// Takes each launched activity through the rest of its lifecycle after every test.
		controller.pause().stop().destroy();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void waitForName(String name) throws InterruptedException {
		Host.waitFor(() -> text(R.id.text_name).equals(name));
	}

	/** A quick swipe from (x, y), given as parts of the view's size, in the direction (dx, dy). */
	static boolean fling(View view, float x, float y, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// x and y are fractions of the view's size: on a view 400 px wide, x = 0.6 puts the down
		// event at 240 px.
		float px = x * view.getWidth(), py = y * view.getHeight();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, px + 20 * dx, py + 20 * dy, 0));
		// The events are 10 ms apart and step 20 px along (dx, dy), so (1, 1) moves 40 px right
		// and 40 px down in 20 ms. The return value is the up event's result, which the tests read
		// as whether the wheel took the gesture.
		return view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, px + 40 * dx, py + 40 * dy, 0));
	}

	static int rowColour(ListView list, int position) {
		// Builds a fresh row from the adapter instead of reading an on-screen child, so rows
		// scrolled out of view can still be checked. The background must be a ColorDrawable or the
		// cast fails.
		View row = list.getAdapter().getView(position, null, list);
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	/** The colour of the wheel's overlay ring, read from the surface's last frame. */
	static int ringColour(CircleView wheel) {
		Bitmap frame = Host.frame(wheel);
		float radius = Math.min(frame.getWidth(), frame.getHeight()) / 2f;
		// Samples straight above the centre at 97.5% of the half-size. On a 400 by 300 frame the
		// radius is 150, so the pixel read is (200, 3).
		return frame.getPixel(frame.getWidth() / 2, (int) (frame.getHeight() / 2f - 0.975f * radius));
	}

	static String[] rows(ListView list) {
		// Reads items through the list rather than its child views, so every entry is returned
		// even when it does not fit on screen.
		String[] rows = new String[list.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (String) list.getItemAtPosition(i);
		}
		return rows;
	}

	@Test
	public void opensOnApplicationsSortedByNameWithCentredEntryShown() throws InterruptedException {
		assertEquals(Arrays.asList(APPLICATIONS), Arrays.asList(rows(list)));
		// At launch the centred entry is "Hospital", index 2, and its values are also copied into
		// Config's static fields.
		assertEquals("Hospital", text(R.id.text_name));
		assertEquals("Voice 60 dB", text(R.id.textViewSet1));
		assertEquals("Flasher Visual", text(R.id.textViewSet2));
		assertEquals("Voice 60 dB", Config.preferenceData);
		assertEquals("Class A", Config.preferenceClass);
		assertEquals("Flasher Visual", Config.alternativeData);
		assertEquals("Class D", Config.alternativeClass);
		// The ring is drawn on the wheel's thread, so its colour is polled instead of read once.
		Host.waitFor(() -> ringColour(wheel) == NAVY);
	}

	@Test
	public void flingInTopRightQuadrantTurnsTheWheelOneEntry() throws InterruptedException {
		// The swipe starts 60% across and 10% down, inside the top-right quarter; moving
		// down-right turns the wheel one entry forward.
		assertTrue(fling(wheel, 0.6f, 0.1f, 1, 1));
		waitForName("Car park");
		assertEquals("Sounder 90 dB", text(R.id.textViewSet1));
		// Moving up-left from the same quarter turns the wheel back by one entry.
		assertTrue(fling(wheel, 0.9f, 0.4f, -1, -1));
		waitForName("Hospital");
	}

	@Test
	public void flingElsewhereChangesNothing() throws InterruptedException {
		// Starts in the top-left and the bottom-right, and a top-right start moving down-left, are
		// all refused.
		assertFalse(fling(wheel, 0.2f, 0.1f, 1, 1));
		assertFalse(fling(wheel, 0.8f, 0.9f, 1, 1));
		assertFalse(fling(wheel, 0.8f, 0.1f, -1, 1));
		// 300 ms of real time gives the wheel's thread a chance to post any change before the
		// label is checked.
		Thread.sleep(300);
		Host.idle();
		assertEquals("Hospital", text(R.id.text_name));
	}

	@Test
	public void listRowTurnsTheWheelToItsEntryAndIsHighlighted() throws InterruptedException {
		// The tapped row turns orange while row 2, centred before, goes back to navy.
		shadowOf(list).performItemClick(6);
		waitForName("Warehouse");
		assertEquals(ORANGE, rowColour(list, 6));
		assertEquals(NAVY, rowColour(list, 2));
		// Across the end of the list.
		shadowOf(list).performItemClick(0);
		waitForName("airport");
		assertEquals(ORANGE, rowColour(list, 0));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w240dp-h320dp")
	public void theListStaysWhereItIsScrolledWhenTheHighlightedRowComesBack() {
		// On a 240 by 320 dp screen the list is scrolled down 150 px and back 20 px, then laid out
		// again. The first row must keep the same top offset, so the relayout does not jump the
		// list to the highlighted row.
		list.scrollListBy(150);
		list.scrollListBy(-20);
		int top = list.getChildAt(0).getTop();
		list.requestLayout();
		// drawFrames advances the looper and draws as a display would, which gives the list the
		// layout passes it needs.
		Host.drawFrames(activity, Duration.ofMillis(100));
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(top, list.getChildAt(0).getTop());
	}

	@Test
	public void risksAndApplicationsButtonsSwitchTheData() throws InterruptedException {
		Button applications = activity.findViewById(R.id.Button02);
		Button risks = activity.findViewById(R.id.Button03);

		risks.performClick();
		// The risks data starts with "Fire" and centres "Gas leak", so row 1 is orange and row 0
		// navy.
		waitForName("Gas leak");
		assertEquals("Fire", list.getItemAtPosition(0));
		assertEquals(WHITE, risks.getCurrentTextColor());
		assertEquals(GRAY, applications.getCurrentTextColor());
		assertEquals(NAVY, rowColour(list, 0));
		assertEquals(ORANGE, rowColour(list, 1));
		Host.waitFor(() -> ringColour(wheel) == ORANGE);

		// Switching back restores the application list, centred again on Hospital, with the
		// buttons' colours swapped and the ring navy again.
		applications.performClick();
		waitForName("Hospital");
		assertEquals(Arrays.asList(APPLICATIONS), Arrays.asList(rows(list)));
		assertEquals(GRAY, risks.getCurrentTextColor());
		assertEquals(WHITE, applications.getCurrentTextColor());
		assertEquals(ORANGE, rowColour(list, 0));
		assertEquals(NAVY, rowColour(list, 1));
		Host.waitFor(() -> ringColour(wheel) == NAVY);
	}

	@Test
	public void infoIconShowsTheCentredEntrysDetailsUntilDone() {
		// The dialog copies the centred entry's four values, the same ones Config holds at launch,
		// and on a phone it spans the full display width.
		activity.findViewById(R.id.ivInfo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Voice 60 dB", ((TextView) dialog.findViewById(R.id.tvPreferData)).getText().toString());
		assertEquals("Class A", ((TextView) dialog.findViewById(R.id.tvPreferClass)).getText().toString());
		assertEquals("Flasher Visual", ((TextView) dialog.findViewById(R.id.tvAlternativeData)).getText().toString());
		assertEquals("Class D", ((TextView) dialog.findViewById(R.id.tvAlternativeClass)).getText().toString());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getAttributes().width);

		dialog.findViewById(R.id.tvDone).performClick();
		// The dismiss takes effect only once the looper runs.
		Host.idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void homeOpensTheDrawerOnTheWheelsEntryAndARowTapClosesIt() throws InterruptedException {
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// Turning to Car park first shows that the drawer highlights the wheel's current row,
		// index 1, and not the launch entry.
		fling(wheel, 0.6f, 0.1f, 1, 1);
		waitForName("Car park");

		shadowOf(activity).clickMenuItem(android.R.id.home);
		// One second of drawn frames lets the drawer's slide finish before its state is read.
		Host.drawFrames(activity, Duration.ofSeconds(1));
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		assertEquals(ORANGE, rowColour(list, 1));
		assertEquals(NAVY, rowColour(list, 0));

		// A single tap closes the drawer and also turns the wheel to Hotel.
		shadowOf(list).performItemClick(3);
		Host.drawFrames(activity, Duration.ofSeconds(1));
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		waitForName("Hotel");
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = TABLET)
	public void opensInLandscapeWithoutDrawerAndTheSideListFollowsTheWheel() throws InterruptedException {
		// With the tablet qualifiers the activity sets its static tabletSize flag, asks for sensor
		// landscape and hides the up arrow. Its layout has no DrawerLayout, so the list stays
		// visible beside the wheel.
		assertTrue(MainActivity.tabletSize);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertNull(activity.findViewById(R.id.drawer_layout));
		assertTrue(list.isShown());
		assertEquals(ORANGE, rowColour(list, 2));

		fling(wheel, 0.6f, 0.1f, 1, 1);
		// Row colours follow the turn asynchronously, so the move of orange from row 2 to row 1 is
		// awaited.
		Host.waitFor(() -> rowColour(list, 1) == ORANGE);
		assertEquals(NAVY, rowColour(list, 2));

		// A row tap turns the wheel and touches no drawer; neither does a configuration change.
		shadowOf(list).performItemClick(5);
		waitForName("School");
		// The configuration change has to complete without touching a drawer; the test passes if
		// nothing throws.
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = TABLET)
	public void menuHasNoKeyAndInfoDialogIsHalfTheScreenWide() {
		// A RoboMenu is filled through the activity's own callbacks. On a tablet, prepare removes
		// the key item and keeps partners.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertNull(menu.findItem(R.id.actions_key));
		assertNotNull(menu.findItem(R.id.actions_partners));

		activity.findViewById(R.id.ivInfo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// On a tablet the dialog is half the display's pixel width, using integer division.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, dialog.getWindow().getAttributes().width);
	}

	/**
	 * Checks the applications ring colour, switches to risks and checks that ring, then checks
	 * that both menu pages load from the language's asset folder.
	 */
	void assertLanguage(int applicationsRing, int risksRing, String folder) throws InterruptedException {
		Host.waitFor(() -> ringColour(wheel) == applicationsRing);
		activity.findViewById(R.id.Button03).performClick();
		Host.waitFor(() -> ringColour(wheel) == risksRing);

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
	@org.robolectric.annotation.Config(qualifiers = "de")
	public void germanDeviceGetsGermanOverlaysAndPages() throws InterruptedException {
		// The German ring colours for applications and risks, and the "german" asset folder.
		assertLanguage(0xFF1B5E20, 0xFFB71C1C, "german");
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "nl")
	public void dutchDeviceGetsDutchOverlaysAndPages() throws InterruptedException {
		assertLanguage(0xFF4A148C, 0xFF00695C, "dutch");
	}

	/**
	 * Each entry has a Name plus six other keys, each holding its own key name as its value, which
	 * is enough for the wheel to show an entry.
	 */
	static List<NSDictionary> entries(String... names) {
		List<NSDictionary> entries = new ArrayList<NSDictionary>();
		for (String name : names) {
			NSDictionary entry = new NSDictionary();
			entry.put("Name", name);
			for (String key : new String[] { "State1", "State2", "State3", "State4",
					"PreferredDefinitionClass", "AlternativeDefinitionClass" }) {
				entry.put(key, key);
			}
			entries.add(entry);
		}
		return entries;
	}

	@Test
	public void fewerThanFiveEntriesWrapTheWindowBothWays() throws InterruptedException {
		// With three entries the wheel opens centred on "C", the last one. rotate(true) steps back
		// to B, and rotate(false) steps forward, wrapping from C to A.
		wheel.start(entries("A", "B", "C"), R.drawable.main_wheel_application_eng);
		waitForName("C");
		wheel.rotate(true);
		waitForName("B");
		wheel.rotate(false);
		waitForName("C");
		wheel.rotate(false);
		waitForName("A");
	}

	@Test
	public void oneEntryIsItsOwnCentre() throws InterruptedException {
		// A single entry wraps onto itself, so rotating leaves the label unchanged after 400 ms.
		wheel.start(entries("Solo"), R.drawable.main_wheel_application_eng);
		waitForName("Solo");
		wheel.rotate(true);
		Thread.sleep(400);
		Host.idle();
		assertEquals("Solo", text(R.id.text_name));
	}

	@Test
	public void rotateToIndexIgnoresOffsetZeroAndDropsRequestsWhileTurning() throws InterruptedException {
		// Offset 0 starts no turn, so the next request is taken.
		wheel.rotateToIndex(2);
		// Hospital sits at index 2, so this request is one step on, to Hotel.
		wheel.rotateToIndex(3);
		waitForName("Hotel");
		// A request made while turning is dropped.
		wheel.rotateToIndex(6);
		wheel.rotateToIndex(0);
		waitForName("Warehouse");
		// 400 ms later the label is still Warehouse, which shows the request for index 0 never
		// ran.
		Thread.sleep(400);
		Host.idle();
		assertEquals("Warehouse", text(R.id.text_name));
	}
}
