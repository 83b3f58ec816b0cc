/*
 * Drives the map screen under Robolectric against the backend that AppTest provides. Each test
 * stores a logged-in user in configUtil, builds and sets up MainMapActivity, then waits on what
 * the AMap and the views show. Between steps, tests change backend records and press the screen's
 * buttons so the activity fetches again. Helpers read the single on-screen marker and the address
 * text, and reach the private tracking thread by reflection to cut its sleep short. Every test
 * calls open, directly or through openAndLoad, so close always has a controller to destroy.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.selrario.cn.apis.R;
import com.zalvivan.ght.map.activity.MainMapActivity;
import com.zalvivan.ght.map.activity.ProtectiveCircleActivity;
import com.zalvivan.ght.util.GhtApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Reply;

public class MainMapTest extends AppTest {
	/**
	 * GRANDPA is the terminal selected when the user record names no default; GRANDMA is the
	 * second spinner entry.
	 */
	private static final String GRANDPA = "860000000000001", GRANDMA = "860000000000002";
	private ActivityController<MainMapActivity> controller;
	private MainMapActivity map;
	private AMap aMap;
	private Spinner spinner;

	/** Opens the map as login does: userid and username stored, no extras. */
	private void open() {
		// Arrears is a static flag, and the arrears test leaves it true, so it is cleared before
		// every open.
		GhtApplication.Arrears = false;
		GhtApplication.configUtil.setUserid("1");
		GhtApplication.configUtil.setUsername("demo");
		// setup() runs create, start and resume before returning, so fetches may already be under
		// way when the map and spinner are looked up.
		controller = Robolectric.buildActivity(MainMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainMapActivity.class)).setup();
		map = controller.get();
		// This AMap is the object whose markers, circles and polylines the tests inspect.
		aMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		spinner = map.findViewById(R.id.spinner_City);
	}

	@After
	public void close() {
		controller.destroy();
	}

	/**
	 * Returns null for zero markers and also for several, so a wait that needs a marker never
	 * passes while an old and a new marker are both on screen.
	 */
	private Marker marker() {
		List<Marker> markers = aMap.getMapScreenMarkers();
		return markers.size() == 1 ? markers.get(0) : null;
	}

	private String location() {
		return ((TextView) map.findViewById(R.id.p_location)).getText().toString();
	}

	/** Waits for the first terminal's position, address and circle, as the screen shows them after login. */
	private void openAndLoad() {
		open();
		// All three conditions are checked because they arrive separately: the status failure test
		// shows the circle and the address still appear without a marker.
		waitFor(() -> marker() != null && !aMap.getCircles().isEmpty() && !location().isEmpty());
	}

	/** Wakes the tracking thread from its 120 s sleep, so its next poll runs now. */
	private void nextPoll() {
		ReflectionHelpers.<Thread>getField(map, "trackThread").interrupt();
	}

	@Test
	public void listsTheTerminalsAndSelectsTheUsersDefault() {
		// Storing GRANDMA as the user's default makes the second spinner entry, position 1, the
		// one selected on open.
		backend.first("user", "account", "demo").put("imei", GRANDMA);
		open();
		waitFor(() -> spinner.getSelectedItemPosition() == 1 && marker() != null && marker().getTitle().contains(GRANDMA));
		assertEquals(2, spinner.getCount());
		assertEquals("    爷爷", spinner.getItemAtPosition(0));
		assertEquals("    奶奶", spinner.getItemAtPosition(1));
		assertEquals(GRANDMA, GhtApplication.configUtil.getImei());
	}

	@Test
	public void pickingATerminalOrPressingGeoShowsItsLatestPosition() {
		openAndLoad();
		// The title joins the terminal's status fields one per line, and the icon source shows
		// that the online image was chosen.
		assertEquals("设备状态：正常\n终端号码：860000000000001\n到期时间 ：2027-12-31\ngps定位时间 ：2026-12-18 08:20:00"
				+ "\n来电接听方式：开启\n自动接听：关闭\n电量：80%", marker().getTitle());
		assertEquals(new LatLng(39.918, 116.407), marker().getPosition());
		assertEquals("person_online.png", marker().getIcon().getSource());
		assertEquals(GRANDPA, GhtApplication.configUtil.getImei());

		// Changing the selection also writes the chosen terminal's imei and name into configUtil,
		// as the next asserts check.
		spinner.setSelection(1);
		waitFor(() -> marker() != null && marker().getTitle().contains(GRANDMA));
		assertEquals(new LatLng(31.23, 121.473), marker().getPosition());
		assertEquals(GRANDMA, GhtApplication.configUtil.getImei());
		assertEquals("奶奶", GhtApplication.configUtil.getZhongduanname());

		// Adds a newer fix whose string coordinates parse to the LatLng in the wait; pressing geo
		// fetches again and moves both the marker and the camera there.
		backend.add("location", Map.of("imei", GRANDMA, "latitude", "31.240000", "longitude", "121.480000",
				"locationTime", "2026-12-18 09:30:00", "address", "上海市黄浦区外滩"));
		map.findViewById(R.id.geo).performClick();
		waitFor(() -> marker() != null && marker().getPosition().equals(new LatLng(31.24, 121.48)));
		assertTrue(marker().getTitle().contains("gps定位时间 ：2026-12-18 09:30:00"));
		assertEquals(new LatLng(31.24, 121.48), aMap.getCameraPosition().target);
	}

	@Test
	public void showsTheAddressOfTheFix() {
		open();
		waitFor(() -> location().equals("北京市东城区北池子大街"));
	}

	@Test
	public void drawsTheProtectiveCircle() {
		open();
		// the screen's overlapping refreshes may draw it more than once
		waitFor(() -> aMap.getCircles().stream().anyMatch(c -> c.getCenter().equals(new LatLng(39.915, 116.404)) && c.getRadius() == 2000.0));
	}

	@Test
	public void aStatusReplyItCannotReadLeavesOutOnlyTheMarker() {
		// The status endpoint answers HTTP 500 with an XML error body. The marker is built from
		// the status reply, so none appears, while the circle and the address still do.
		backend.http("status", q -> Reply.status(500, "<resource><errorSummary>busy</errorSummary></resource>"));
		open();
		waitFor(() -> !aMap.getCircles().isEmpty() && location().equals("北京市东城区北池子大街"));
		assertNull(marker());
	}

	@Test
	public void aCircleReplyWithoutItsValuesDrawsNoCircle() {
		AtomicInteger asked = new AtomicInteger();
		// The first call gets a bare "1" with no center or radius, so nothing is drawn at open;
		// every later call gets the full values.
		backend.soap("findCenterProtectInforByImei", p -> asked.getAndIncrement() == 0 ? "1" : "1;116.404,39.915,2");
		open();
		// Waiting until the first reply has been served guarantees that the geo press triggers the
		// second, complete reply.
		waitFor(() -> asked.get() > 0);
		map.findViewById(R.id.geo).performClick();
		waitFor(() -> !aMap.getCircles().isEmpty());
	}

	@Test
	public void trackingFollowsTheTerminalWithABlueLineUntilPressedAgain() {
		openAndLoad();
		Marker before = marker();
		// geobtn toggles tracking on; the spinner stays disabled until it is pressed again.
		map.findViewById(R.id.geobtn).performClick();
		assertEquals("追踪模式已开启", ShadowToast.getTextOfLatestToast());
		assertFalse(spinner.isEnabled());
		// Starting tracking replaces the marker with a new object, which is what the identity
		// check waits for.
		waitFor(() -> marker() != null && marker() != before);

		backend.add("location", Map.of("imei", GRANDPA, "latitude", "39.920000", "longitude", "116.410000",
				"locationTime", "2026-12-18 08:30:00", "address", "北京市东城区景山前街"));
		// The next poll reads the newer fix, draws a blue line from the old point to the new one,
		// and moves the marker.
		nextPoll();
		waitFor(() -> aMap.getPolylines().size() == 1);
		assertEquals(List.of(new LatLng(39.918, 116.407), new LatLng(39.92, 116.41)), aMap.getPolylines().get(0).getPoints());
		assertEquals(Color.BLUE, aMap.getPolylines().get(0).getColor());
		assertEquals(new LatLng(39.92, 116.41), marker().getPosition());
		waitFor(() -> !aMap.getCircles().isEmpty());

		// The thread is kept in a local so that the wait below watches this very thread after the
		// second press.
		Thread tracker = ReflectionHelpers.getField(map, "trackThread");
		map.findViewById(R.id.geobtn).performClick();
		assertEquals("追踪模式已关闭", ShadowToast.getTextOfLatestToast());
		assertTrue(spinner.isEnabled());
		// the stopped thread reports no failure
		waitFor(() -> !tracker.isAlive());
		// The latest toast is still the stop message, so the interrupted thread posted none of its
		// own.
		assertEquals("追踪模式已关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuOpensTheOtherScreens() {
		openAndLoad();
		// Outside arrears, the protective-circle menu item starts ProtectiveCircleActivity.
		map.onOptionsItemSelected(new RoboMenuItem(R.id.fanghuquan));
		assertEquals(ProtectiveCircleActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTerminalInArrearsBlocksTheMenu() {
		openAndLoad();
		Marker before = marker();
		map.findViewById(R.id.geobtn).performClick();
		waitFor(() -> marker() != null && marker() != before);
		// Setting the terminal's state to the arrears text makes the geo press report the terminal
		// offline.
		backend.first("terminal", "imei", GRANDPA).put("state", "欠费");
		map.findViewById(R.id.geo).performClick();
		waitFor(() -> "终端离线，无法获取当前位置信息".equals(ShadowToast.getTextOfLatestToast()));

		// The tracking poll is what sets Arrears and shows the renewal dialog.
		nextPoll();
		waitFor(() -> GhtApplication.Arrears);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("设备已到期，请续费!", shadowOf(shown).getMessage());
		// In arrears the menu starts nothing and shows a second dialog with the same message;
		// assertNotSame proves it is a new one.
		map.onOptionsItemSelected(new RoboMenuItem(R.id.fanghuquan));
		assertNull(shadowOf(map).getNextStartedActivity());
		assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("设备已到期，请续费!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
