package com.zalvivan.ght;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.Backend;
import server.Route;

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

	protected final AtomicInteger held = new AtomicInteger();

	/** Holds the backend's answers to the named call until the returned latch opens; held counts the calls waiting. */
	protected CountDownLatch hold(String name) {
		Route route = ReflectionHelpers.<Map<String, Route>>getField(backend, "routes").get(name);
		CountDownLatch open = new CountDownLatch(1);
		backend.http(name, q -> {
			held.incrementAndGet();
			return open.await(15, TimeUnit.SECONDS) ? route.handle(q) : null;
		});
		return open;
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
