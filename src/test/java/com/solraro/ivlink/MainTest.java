package com.solraro.ivlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main main;

	@Before
	public void start() {
		// Written before setup() so the activity is created with its host preference already set
		// to 127.0.0.1.
		Remote.pointAppHere();
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Drawables loaded from the same resource share a ConstantState, so comparing these tells
	 * which resource a view's background came from.
	 */
	private Drawable.ConstantState background(int id) {
		return main.findViewById(id).getBackground().getConstantState();
	}

	private Drawable.ConstantState drawable(int id) {
		return main.getResources().getDrawable(id, null).getConstantState();
	}

	private void touch(int id, int action) {
		// The event carries only the action; its times, coordinates and meta state are all zero.
		main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** Lets the next status poll run while the test answers it. */
	private void poll(String answer) throws Exception {
		// The sender repeats the answer until this lambda returns; idling 5000 ms lets the poll
		// come due, and settle waits for the udp executor and then runs what it posted back.
		Remote.answerDuring(answer, () -> {
			Remote.idle(5000);
			Remote.settle(main.udp);
		});
	}

	@Test
	public void startsWithFragmentAndNoPosition() {
		Intent launcher = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
		assertEquals(Main.class.getName(), launcher.getComponent().getClassName());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Main.PlaceholderFragment);
		assertEquals("no position", text(R.id.TextView02));
		assertEquals("no position", text(R.id.TextView04));
	}

	private void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Stamped with the current elapsed realtime, and the idle lets the main looper deliver it.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		Remote.idle(1000);
	}

	@Test
	public void showsPhonePositionInDegreesAndMinutes() {
		locate(48.5, 11.25);
		// Half a degree is 30 minutes, so 48.5 shows as 48°30.0000 with four decimals, followed by
		// a dot.
		assertEquals("48°30.0000.", text(R.id.TextView02));
		assertEquals("11°15.0000.", text(R.id.TextView04));

		locate(-33.5, -0.25);
		assertEquals("-33°30.0000.", text(R.id.TextView02));
		// The sign stays even though the degree part is zero: -0.25 gives 15 minutes, shown as
		// -0°15.0000.
		assertEquals("-0°15.0000.", text(R.id.TextView04));
	}

	@Test
	public void heldDirectionRepeatsUntilReleasedAndSkipsThePoll() throws Exception {
		List<String> held = Remote.sentencesDuring(() -> {
			// Pressing at 4900 ms and holding for 200 ms spans the 5000 ms poll, and only U
			// sentences arrive during it.
			Remote.idle(4900);
			touch(R.id.upon, MotionEvent.ACTION_DOWN);
			Remote.idle(200);
			touch(R.id.upon, MotionEvent.ACTION_UP);
		});
		assertTrue(held.size() >= 3);
		for (String sentence : held) {
			assertEquals("$PACR,APP,U\r\n", sentence);
		}
		assertEquals(Arrays.asList(), Remote.sentencesDuring(() -> Remote.idle(100)));

		List<String> diagonal = Remote.sentencesDuring(() -> {
			// A down followed at once by a cancel still sends exactly one sentence, with the digit
			// 4.
			touch(R.id.downrighton, MotionEvent.ACTION_DOWN);
			touch(R.id.downrighton, MotionEvent.ACTION_CANCEL);
			Remote.idle(100);
		});
		assertEquals(Arrays.asList("$PACR,APP,4\r\n"), diagonal);
	}

	private void assertClickSends(int id, String letter, String toast) throws Exception {
		List<String> sent = Remote.sentencesDuring(() -> main.findViewById(id).performClick());
		assertEquals(Arrays.asList("$PACR,APP," + letter + "\r\n"), sent);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void powerSendsO() throws Exception {
		assertClickSends(R.id.poweron, "O", "Power switched. Please wait!");
	}

	@Test
	public void speedSendsS() throws Exception {
		assertClickSends(R.id.speedon, "S", "Speed changed.");
	}

	@Test
	public void xrcizSendsX() throws Exception {
		assertClickSends(R.id.xrciz, "X", "XRCIZ changed. Please wait 5sec!");
	}

	@Test
	public void statusPollShowsLedAndRemotePosition() throws Exception {
		// Position fields are degrees then minutes: 4807.5 gives 48 degrees 7.5 minutes, and
		// 01131.25 gives 11°31.2500; LED G gives the xrcizon background.
		poll("$PACR,UST,G,4807.5,N,01131.25,E");
		assertEquals("48°7.5000N", text(R.id.TextView02));
		assertEquals("11°31.2500E", text(R.id.TextView04));
		assertEquals(drawable(R.drawable.xrcizon), background(R.id.xrciz));

		// X position fields leave the shown position unchanged, while LED R switches the
		// background to xrciz.
		poll("$PACR,UST,R,X,N,X,E");
		assertEquals(drawable(R.drawable.xrciz), background(R.id.xrciz));
		assertEquals("48°7.5000N", text(R.id.TextView02));

		poll("$PACR,UST,O,X,N,X,E");
		assertEquals("Searchlight is not connected or powered down.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statusPollIgnoresOtherSentencesAndShortAnswers() throws Exception {
		// Neither an AST sentence nor a three-field answer changes the position or the background,
		// and neither starts an activity.
		poll("$PACR,AST,G,4807.5,N,01131.25,E");
		poll("$PACR,UST,G");
		assertEquals("no position", text(R.id.TextView02));
		assertFalse(drawable(R.drawable.xrcizon).equals(background(R.id.xrciz)));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void noAnswerStartsNewActivityWithoutBlockingTheScreen() {
		long start = System.nanoTime();
		Remote.idle(5000);
		// Five simulated seconds must take under three real ones, so the poll's wait for an answer
		// cannot run on the main looper.
		assertTrue("the poll's wait blocked the UI thread", System.nanoTime() - start < 3_000_000_000L);
		Remote.settle(main.udp);
		assertEquals(NewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
