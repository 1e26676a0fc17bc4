package com.solraro.ivlink;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;

/** Plays the searchlight's controller on 127.0.0.1 port 2000 for the tests. */
final class Remote {
	static final int PORT = 2000;

	/** Points the app at this machine. */
	static void pointAppHere() {
		// commit writes synchronously, so the host is stored before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("host", "127.0.0.1").commit();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits until the app's udp thread has done what it was handed, then runs what that posted. */
	static void settle(ExecutorService udp) {
		try {
			// Returns once the udp executor reaches this empty task.
			udp.submit(() -> {}).get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		idle(0);
	}

	/** Receives on 127.0.0.1:2000 while the action runs, and returns the sentences that arrived. */
	static List<String> sentencesDuring(Runnable action) throws Exception {
		List<String> got = new ArrayList<>();
		// Bound before the action runs, so sentences sent during it queue here instead of being
		// lost.
		try (DatagramSocket socket = new DatagramSocket(PORT, InetAddress.getLoopbackAddress())) {
			action.run();
			// Set after the action: queued sentences are read, then 200 ms without one ends the
			// list.
			socket.setSoTimeout(200);
			byte[] buffer = new byte[1500];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					return got;
				}
				got.add(new String(buffer, 0, packet.getLength()));
			}
		}
	}

	/** Sends the answer to 127.0.0.1:2000 again and again from a thread while the poll runs. */
	static void answerDuring(String answer, Runnable poll) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		Thread sender = new Thread(() -> {
			try (DatagramSocket socket = new DatagramSocket()) {
				byte[] bytes = answer.getBytes("US-ASCII");
				// Sent every 20 ms, so one arrives whenever the app starts listening during the
				// poll.
				while (!done.get()) {
					socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), PORT));
					Thread.sleep(20);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		sender.start();
		try {
			poll.run();
		} finally {
			done.set(true);
			sender.join();
		}
	}
}
