package com.zalvivan.ght;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** Starts the backend stand-in on the sample data and points the app's HTTP at it, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;

	@Before
	public void startBackend() {
		backend = new Backend(Paths.get("stubs/server/sample.data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.start(0)));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds: the app does its requests on threads of its own. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
