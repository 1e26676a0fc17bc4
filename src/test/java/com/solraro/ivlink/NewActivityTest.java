package com.solraro.ivlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
		Remote.idle(1000);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Remote.answerDuring("anything", () -> Remote.idle(1000));
		assertEquals(Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wifiButtonOpensWifiPicker() {
		activity.findViewById(R.id.swwifi).performClick();
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
