package com.solraro.ivlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric the way the launcher does, pointed at the controller named by
 * -Dhost, and prints what Main's screen shows after each status poll, every 5 s for -Dseconds seconds.
 * Surefire's default test names leave it out of `mvn test`; run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("host", System.getProperty("host")).commit();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launcher intent, as a real start would.
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(start, launcher).setup().get();
		System.out.println("started " + start.getSimpleName() + ", remote " + System.getProperty("host"));
		// With the default 30, the screen is printed at 0, 5, … 25 s and once more after: seven
		// lines.
		for (int second = 0; second < Integer.getInteger("seconds", 30); second += 5) {
			show(main);
			// Looper time fires the due poll; the real sleep gives the device's UDP answer time to
			// arrive.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Thread.sleep(5000);
		}
		show(main);
	}

	private static void show(Activity main) {
		// Runs what the udp thread posted before reading the screen.
		shadowOf(Looper.getMainLooper()).idle();
		TextView lat = main.findViewById(R.id.TextView02), lon = main.findViewById(R.id.TextView04);
		String led = "default";
		for (int id : new int[] {R.drawable.xrcizon, R.drawable.xrciz}) {
			// Identity of the shared ConstantState; led stays "default" when neither drawable
			// matches.
			if (main.getResources().getDrawable(id, null).getConstantState() == main.findViewById(R.id.xrciz).getBackground().getConstantState()) {
				led = main.getResources().getResourceEntryName(id);
			}
		}
		Intent started = shadowOf(main).getNextStartedActivity();
		System.out.println("position: " + lat.getText() + " " + lon.getText() + " | xrciz background: " + led
				+ " | toast: " + ShadowToast.getTextOfLatestToast()
				+ (started == null ? "" : " | started: " + started.getComponent().getShortClassName()));
	}
}
