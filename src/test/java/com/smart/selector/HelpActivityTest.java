/*
 * Drives the help screen's email button under Robolectric and checks the dialog it opens.
 * openEmailDialog runs before each test and leaves the newest AlertDialog in the field. press
 * clicks one of that dialog's buttons, idles the main looper and returns the next activity the
 * screen started, or null if it started none. assertEmail unpacks a chooser and checks the send
 * intent inside it.
 */
package com.smart.selector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** HelpActivity, started by an explicit intent: the email dialog and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	HelpActivity activity;
	AlertDialog dialog;

	@Before
	public void openEmailDialog() {
		activity = Robolectric.setupActivity(HelpActivity.class);
		activity.findViewById(R.id.btnEmail).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Idling runs any work the click posted before the started intent is read.
	 */
	Intent press(int button) {
		dialog.getButton(button).performClick();
		Host.idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertEmail(Intent chooser, String subject) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] { "info@support.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(subject, email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Your message goes here.", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void enquiryButtonsOpenAnEmailChooser() {
		assertEquals("General Enquiries", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Technical Enquiries", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEmail(press(AlertDialog.BUTTON_POSITIVE), "General Enquiries");

		// Pressing a dialog button closes the dialog, so the email button is clicked again to get
		// a fresh dialog for the second button.
		activity.findViewById(R.id.btnEmail).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEmail(press(AlertDialog.BUTTON_NEUTRAL), "Technical Enquiries");
	}

	@Test
	public void withoutEmailAppAToastShowsInstead() {
		// With activity checking on, startActivity fails for an intent that no installed activity
		// handles, so no send starts and the screen shows its toast instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertNull(press(AlertDialog.BUTTON_POSITIVE));
		assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelOnlyClosesTheDialog() {
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertNull(press(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
	}
}
