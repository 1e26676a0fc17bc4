/*
 * Tests NewActivity pointed at the loopback controller. Its poll with no answer starts nothing,
 * any datagram at all starts Main, and the wifi button fires the picker intent.
 */
package com.solraro.ivlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewActivityTest {
	private NewActivity activity;

	@Before
	public void start() {
		Remote.pointAppHere();
		activity = Robolectric.buildActivity(NewActivity.class).setup().get();
	}

	@Test
	public void anyDatagramStartsMain() throws Exception {
		long start = System.nanoTime();
		// Idling a simulated second fires the poll without blocking the test in real time.
		Remote.idle(1000);
		assertTrue("the poll's wait blocked the UI thread", System.nanoTime() - start < 3_000_000_000L);
		Remote.settle(activity.udp);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The answer's content is never checked; "anything" is enough to leave this screen.
		Remote.answerDuring("anything", () -> {
			Remote.idle(1000);
			Remote.settle(activity.udp);
		});
		assertEquals(Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wifiButtonOpensWifiPicker() {
		activity.findViewById(R.id.swwifi).performClick();
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
