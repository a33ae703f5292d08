/*
 * Drives FlingAnimation directly with a listener that records its calls, passing null as the view
 * and elapsed milliseconds to update.
 */
package com.smart.selector.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class FlingAnimationTest {

	final List<String> calls = new ArrayList<String>();
	final FlingAnimation fling = new FlingAnimation();

	@Before
	public void listen() {
		fling.setListener(new FlingAnimationListener() {
			@Override
			public void onMove(float deltaX, float deltaY) {
				calls.add("move " + deltaX + " " + deltaY);
			}

			@Override
			public void onComplete() {
				calls.add("complete");
			}
		});
	}

	@Test
	public void movesByVelocityTimesTimeAndSlowsUntilTheThreshold() {
		fling.setVelocityX(400);
		fling.setVelocityY(-800);
		fling.setFactor(0.5f);
		// Each update moves by velocity times seconds, then scales the velocity by the factor: 400
		// × 0.1 = 40 and -800 × 0.1 = -80, leaving (200, -400).
		assertTrue(fling.update(null, 100));
		assertEquals("move 40.0 -80.0", calls.get(0));
		assertTrue(fling.update(null, 1000));
		assertEquals("move 200.0 -400.0", calls.get(1));
		// y falls to -100, -50, -25 and -12.5: still above 10 in size, until the last call's decay.
		assertTrue(fling.update(null, 0));
		assertTrue(fling.update(null, 0));
		assertTrue(fling.update(null, 0));
		assertTrue(fling.update(null, 0));
		// This moves by (6.25, -12.5) and then decays them to (3.125, -6.25), both under 10 in
		// size, so it completes.
		assertFalse(fling.update(null, 1000));
		assertEquals("move 6.25 -12.5", calls.get(6));
		assertEquals("complete", calls.get(7));
		assertEquals(8, calls.size());
	}

	@Test
	public void aFlingAlongOneAxisGoesOnWhileThatAxisIsAboveTheThreshold() {
		fling.setVelocityX(1000);
		fling.setFactor(0.5f);
		assertTrue(fling.update(null, 100));
		// The y velocity is zero from the start, yet the fling goes on because x, now 50, is still
		// above the threshold.
		assertEquals("move 100.0 0.0", calls.get(0));
		assertEquals(1, calls.size());
	}
}
