/*
 * Plays one bundled sound at a time, toggled by on-screen buttons. Each click handler passes a
 * fixed name to playSound, which maps it to a raw resource and a button id. It then either starts
 * a new MediaPlayer and relabels that button "Stop", or stops and releases the current player and
 * restores the label. The fields hold the single playback that all buttons share. A completion
 * listener resets this state when a sound ends by itself, and onDestroy releases a player that is
 * still running.
 */
package com.smart.selector;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class SoundsActivity extends Activity {

	/**
	 * Created fresh on each start and released on stop, on completion or in onDestroy.
	 */
	private MediaPlayer mPlayer;
	private boolean isPlaying;
	/**
	 * Set on every playSound call; the completion listener reads it to find the button to relabel.
	 */
	private int buttonId;
	/**
	 * Compared case-insensitively with the pressed name to decide whether a press stops this sound
	 * or first stops it for another one.
	 */
	private String playingSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sounds);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sounds, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	/**
	 * Each click handler ignores the clicked View and passes its fixed sound name to playSound.
	 */
	public void evacOne(View view) {
		playSound("evac1");
	}
	
	public void evacTwo(View view) {
		playSound("evac2");
	}
	
	public void alarm(View view) {
		playSound("alarm");
	}
	
	public void schoolBell(View view) {
		playSound("schoolBell");
	}
	
	public void testMessage(View view) {
		playSound("testMessage");
	}
	
	public void allClear(View view) {
		playSound("allClear");
	}
	
	public void dinTone(View view) {
		playSound("dinTone");
	}	
	
	void playSound(final String soundName) {

		// Names match case-insensitively, and a name that matches no check keeps this first sound
		// and its button.
		int soundId = R.raw.evac1;
		buttonId = R.id.evacDefault;
		
		if (soundName.equalsIgnoreCase("evac1")) {
			soundId = R.raw.evac1;
			buttonId = R.id.evacDefault;
		}
		if (soundName.equalsIgnoreCase("evac2")) {
			soundId = R.raw.evac2;
			buttonId = R.id.evacMale;
		}
		if (soundName.equalsIgnoreCase("alarm")) {
			soundId = R.raw.alarm;
			buttonId = R.id.evacFemale;
		}
		if (soundName.equalsIgnoreCase("schoolBell")) {
			soundId = R.raw.schoolbell;
			buttonId = R.id.bellTone;
		}
		if (soundName.equalsIgnoreCase("testMessage")) {
			soundId = R.raw.testmessage;
			buttonId = R.id.alertDefault;
		}
		if (soundName.equalsIgnoreCase("allClear")) {
			soundId = R.raw.allclear;
			buttonId = R.id.alertFemale;
		}
		if (soundName.equalsIgnoreCase("dinTone")) {
			soundId = R.raw.dintone;
			buttonId = R.id.testFemale;
		}
		// Nothing is playing, so a new player is created for this sound and its button becomes the
		// stop control.
		if (!isPlaying) {
			mPlayer = MediaPlayer.create(this, soundId);
			mPlayer.start();
			isPlaying = true;
			playingSound = soundName;
			
			Button currentButton = (Button) findViewById(buttonId);
			currentButton.setText("Stop");

		} else if (isPlaying) {
			// Another sound's button stops the playing sound as that sound's own button does.
			if (!soundName.equalsIgnoreCase(playingSound)) {
				playSound(playingSound);
				// The pressed sound does not start here; another press is needed to play it.
				return;
			}
			isPlaying = false;
			mPlayer.stop();
			// The stopped player is released, so the next press creates a new player.
			mPlayer.release();
			
			// Restores the button's own caption, using the same name-to-text pairs as the
			// completion listener.
			Button currentButton = (Button) findViewById(buttonId);
			if (soundName.equalsIgnoreCase("evac1")) {
				currentButton.setText("Evacuation 1");
			}
			if (soundName.equalsIgnoreCase("evac2")) {
				currentButton.setText("Evacuation 2");
			}
			if (soundName.equalsIgnoreCase("alarm")) {
				currentButton.setText("Alarm");
			}
			if (soundName.equalsIgnoreCase("schoolBell")) {
				currentButton.setText("School Bell");
			}
			if (soundName.equalsIgnoreCase("testMessage")) {
				currentButton.setText("Test Message");
			}
			if (soundName.equalsIgnoreCase("allClear")) {
				currentButton.setText("All Clear");
			}
			if (soundName.equalsIgnoreCase("dinTone")) {
				currentButton.setText("DIN Tone - 33404 Part 3");
			}
		}
		
		mPlayer	// Triggered when the media is complete playing. 
		.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mPlayer) {
				// The parameter shadows the field and is the player that finished; clearing
				// isPlaying lets the next press start a sound instead of stopping one.
				mPlayer.release();
				isPlaying = false;
				Button currentButton = (Button) findViewById(buttonId);
				if (soundName.equalsIgnoreCase("evac1")) {
					currentButton.setText("Evacuation 1");
				}
				if (soundName.equalsIgnoreCase("evac2")) {
					currentButton.setText("Evacuation 2");
				}
				if (soundName.equalsIgnoreCase("alarm")) {
					currentButton.setText("Alarm");
				}
				if (soundName.equalsIgnoreCase("schoolBell")) {
					currentButton.setText("School Bell");
				}
				if (soundName.equalsIgnoreCase("testMessage")) {
					currentButton.setText("Test Message");
				}
				if (soundName.equalsIgnoreCase("allClear")) {
					currentButton.setText("All Clear");
				}
				if (soundName.equalsIgnoreCase("dinTone")) {
					currentButton.setText("DIN Tone - 33404 Part 3");
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release only while playing, since stopping and completion already release the player.
		if (isPlaying) {
			mPlayer.release();
		}
	}
}
