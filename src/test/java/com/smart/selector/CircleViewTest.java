package com.smart.selector;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dd.plist.NSDictionary;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The wheel's rules, on MainActivity's wheel and its callback. */
@RunWith(RobolectricTestRunner.class)
public class CircleViewTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;
	CircleView wheel;

	@Before
	public void launch() {
		controller = Host.launch(MainActivity.class);
		activity = controller.get();
		wheel = activity.findViewById(R.id.myCircleView);
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	String name() {
		return ((TextView) activity.findViewById(R.id.text_name)).getText().toString();
	}

	void waitForName(String name) throws InterruptedException {
		Host.waitFor(() -> name().equals(name));
	}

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
		wheel.start(entries("Solo"), R.drawable.main_wheel_application_eng);
		waitForName("Solo");
		wheel.rotate(true);
		Thread.sleep(400);
		Host.idle();
		assertEquals("Solo", name());
	}

	@Test
	public void rotateToIndexIgnoresOffsetZeroAndDropsRequestsWhileTurning() throws InterruptedException {
		// Offset 0 starts no turn, so the next request is taken.
		wheel.rotateToIndex(2);
		wheel.rotateToIndex(3);
		waitForName("Hotel");
		// A request made while turning is dropped.
		wheel.rotateToIndex(6);
		wheel.rotateToIndex(0);
		waitForName("Warehouse");
		Thread.sleep(400);
		Host.idle();
		assertEquals("Warehouse", name());
	}
}
