/*
 * Checks SoundsActivity's buttons against Robolectric's MediaPlayer shadow. Before each test,
 * Host.registerSounds gives every raw WAV a duration so that players can prepare. A create
 * listener collects each player's shadow in creation order, so lastPlayer is the newest one.
 * BUTTONS, SOUNDS and TITLES are parallel arrays: index i pairs a button with the raw sound it
 * plays and the caption it shows when idle.
 */
package com.smart.selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** SoundsActivity, started by an explicit intent: each button plays its sound and stops it. */
@RunWith(RobolectricTestRunner.class)
public class SoundsActivityTest {

	static final int[] BUTTONS = { R.id.evacDefault, R.id.evacMale, R.id.evacFemale, R.id.bellTone,
			R.id.alertDefault, R.id.alertFemale, R.id.testFemale };
	static final int[] SOUNDS = { R.raw.evac1, R.raw.evac2, R.raw.alarm, R.raw.schoolbell,
			R.raw.testmessage, R.raw.allclear, R.raw.dintone };
	static final String[] TITLES = { "Evacuation 1", "Evacuation 2", "Alarm", "School Bell",
			"Test Message", "All Clear", "DIN Tone - 33404 Part 3" };

	SoundsActivity activity;
	final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void open() throws Exception {
		activity = Robolectric.setupActivity(SoundsActivity.class);
		Host.registerSounds(activity);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	ShadowMediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	@Test
	public void eachButtonPlaysItsSoundAndASecondPressStopsIt() {
		for (int i = 0; i < BUTTONS.length; i++) {
			Button button = activity.findViewById(BUTTONS[i]);
			button.performClick();
			// The title is passed as the assertion message, so a failure names the button.
			assertEquals(TITLES[i], "Stop", button.getText().toString());
			assertEquals(TITLES[i], SOUNDS[i], lastPlayer().getSourceResId());
			assertEquals(TITLES[i], State.STARTED, lastPlayer().getState());

			button.performClick();
			assertEquals(TITLES[i], button.getText().toString());
			// END is the state after release, not just after stop.
			assertEquals(TITLES[i], State.END, lastPlayer().getState());
		}
	}

	@Test
	public void anotherButtonStopsThePlayingSoundAndRestoresItsTitle() {
		Button bell = activity.findViewById(R.id.bellTone);
		// evacFemale's idle caption is "Alarm", third in TITLES.
		Button alarm = activity.findViewById(R.id.evacFemale);
		bell.performClick();
		alarm.performClick();
		assertEquals("School Bell", bell.getText().toString());
		assertEquals("Alarm", alarm.getText().toString());
		assertEquals(State.END, lastPlayer().getState());
		// Only the bell's player exists. Pressing a second button while a sound plays stops and
		// releases that player and starts no new one.
		assertEquals(1, players.size());
	}

	@Test
	public void theEndOfASoundReleasesThePlayerAndRestoresTheTitle() {
		Button button = activity.findViewById(R.id.bellTone);
		button.performClick();
		// The bell sound, timed from its WAV header, still plays at 400 ms. By 600 ms its
		// completion has released the player and restored the caption.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("Stop", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("School Bell", button.getText().toString());
		assertEquals(State.END, lastPlayer().getState());
	}
}
