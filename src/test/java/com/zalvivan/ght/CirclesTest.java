/*
 * Exercises the protective circle screen, where an area is kept per contact index of a terminal
 * and drawn on the map as a circle or a rectangle, and switching it on uploads it to the backend.
 * launch puts the user, the chosen terminal and its last located position in the shared app state
 * the screen reads, builds the screen and grabs its map. radius walks the 中心 menu and the radius
 * dialog, and switchOn flips the toggle and waits for the success toast. The tests then read the
 * stored area back from the backend by terminal and contact index. hold from AppTest keeps a
 * request in flight so the tests can act while it waits.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.selrario.cn.apis.R;
import com.zalvivan.ght.map.activity.MainMapActivity;
import com.zalvivan.ght.map.activity.ProtectiveCircleActivity;
import com.zalvivan.ght.util.GhtApplication;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class CirclesTest extends AppTest {
	/**
	 * The terminal set as the chosen IMEI; backend areas and contacts are looked up by it.
	 */
	private static final String GRANDPA = "860000000000001";
	/**
	 * Where the terminal was last located; a circle set around the terminal takes this as its
	 * centre.
	 */
	private static final LatLng TERMINAL = new LatLng(39.918, 116.407);
	private ProtectiveCircleActivity circles;
	private AMap aMap;

	/** Opens the circle screen as the map's menu does, after the map has located the terminal. */
	private void launch() {
		GhtApplication.Arrears = false;
		GhtApplication.configUtil.setUserid("1");
		GhtApplication.configUtil.setUsername("demo");
		GhtApplication.configUtil.setImei(GRANDPA);
		// The screen takes the terminal's position from this shared field.
		GhtApplication.location_marker = TERMINAL;
		GhtApplication.terminalStauts = 0;
		circles = Robolectric.buildActivity(ProtectiveCircleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProtectiveCircleActivity.class)).setup().get();
		// The map is reached through its fragment so the tests can read the circles, polygons and
		// markers drawn on it.
		aMap = ((SupportMapFragment) circles.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Opens it and waits for the first contact's area. */
	private void open() {
		launch();
		// One circle means the first contact's area has been fetched and drawn.
		waitFor(() -> aMap.getCircles().size() == 1);
	}

	/** 中心 → 人为中心 → the radius dialog with the given km. */
	private Dialog radius(String km) {
		circles.findViewById(R.id.geo).performClick();
		// Item 0 of the centre menu puts the circle around the terminal.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The radius dialog is the newest dialog after that choice; its text field takes
		// kilometres.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text)).setText(km);
		// b1 confirms; the dialog is returned so tests can see whether it stayed open.
		dialog.findViewById(R.id.b1).performClick();
		return dialog;
	}

	/** Switches the circle on and returns the area the backend then holds for that contact. */
	private Map<String, String> switchOn(String index) {
		circles.findViewById(R.id.toggleButton).performClick();
		// The toggle uploads the area; the success toast marks the end of the upload, after which
		// the backend is read.
		waitFor(() -> "防护圈设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// index is the contact's position in the spinner, as a string.
		return backend.first("area", "imei", GRANDPA, "index", index);
	}

	@Test
	public void openingTheScreenDrawsTheFirstContactsArea() {
		// Adds a rectangle (areaType 1) for contact index 1; its corners become the polygon
		// checked below.
		backend.add("area", Map.of("imei", GRANDPA, "index", "1", "areaType", "1", "XCoord", "116.41", "YCoord", "39.92", "radius", "0",
				"leftXcoord", "116.40", "leftYcoord", "39.91", "rightXcoord", "116.42", "rightYcoord", "39.93"));
		// the areas arrive after the spinner has picked its first contact by itself
		CountDownLatch picked = hold("queryAreas");
		// Nothing is drawn until picked opens, which lets the spinner settle on its first contact
		// first.
		launch();
		Spinner contacts = circles.findViewById(R.id.contact_sp);
		waitFor(() -> contacts.getCount() == 4);
		// A second of looper time lets the spinner's own selection run before the areas arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("儿子", contacts.getSelectedItem());
		picked.countDown();
		waitFor(() -> aMap.getCircles().size() == 1);
		Circle circle = aMap.getCircles().get(0);
		// The first contact's stored circle from the sample data, 2000 m wide in radius, with the
		// terminal marked at its located position.
		assertEquals(new LatLng(39.915, 116.404), circle.getCenter());
		assertEquals(2000.0, circle.getRadius(), 0.001);
		assertEquals(TERMINAL, aMap.getMapScreenMarkers().get(0).getPosition());

		contacts.setSelection(1);
		waitFor(() -> aMap.getPolygons().size() == 1);
		// The corners go (leftY, leftX), (rightY, leftX), (rightY, rightX), (leftY, rightX): from
		// 39.91, 116.40 round to 39.93, 116.42.
		assertEquals(List.of(new LatLng(39.91, 116.40), new LatLng(39.93, 116.40), new LatLng(39.93, 116.42), new LatLng(39.91, 116.42)),
				aMap.getPolygons().get(0).getPoints());
		// Picking a contact whose area is a rectangle clears the circle drawn before.
		assertTrue(aMap.getCircles().isEmpty());
	}

	@Test
	public void settingACircleAroundTheTerminalUploadsItAndTheMainMapDrawsIt() {
		open();
		// 5 km becomes a 5000 m circle centred on TERMINAL.
		radius("5");
		assertEquals(TERMINAL, aMap.getCircles().get(0).getCenter());
		assertEquals(5000.0, aMap.getCircles().get(0).getRadius(), 0.001);
		Map<String, String> area = switchOn("0");
		// Stored as radius in metres, then longitude as XCoord and latitude as YCoord: 5000.0
		// 116.407 39.918.
		assertEquals("5000.0 116.407 39.918", area.get("radius") + " " + area.get("XCoord") + " " + area.get("YCoord"));
		assertEquals("0", area.get("areaType"));
		// The upload replaced contact 0's area instead of adding one, so the terminal still has
		// one.
		assertEquals(1, backend.find("area", "imei", GRANDPA).size());

		// The main map, built afresh, reads the areas from the backend itself.
		MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainMapActivity.class)).setup().get();
		AMap mainMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// the main map redraws while its requests overlap: wait for the uploaded circle to be drawn
		waitFor(() -> mainMap.getCircles().stream().anyMatch(c -> c.getCenter().equals(TERMINAL) && c.getRadius() == 5000.0));
	}

	@Test
	public void aContactWithoutAnAreaGetsOne() {
		open();
		((Spinner) circles.findViewById(R.id.contact_sp)).setSelection(1);
		// Contact index 1 has no area here, so nothing is drawn.
		waitFor(() -> aMap.getCircles().isEmpty());
		radius("2");
		Map<String, String> area = switchOn("1");
		assertEquals("2000.0 116.407 39.918", area.get("radius") + " " + area.get("XCoord") + " " + area.get("YCoord"));
		// Adding contact 1's area gives the terminal two.
		assertEquals(2, backend.find("area", "imei", GRANDPA).size());
	}

	@Test
	public void pickingAnotherContactDuringTheUploadKeepsTheScreen() {
		open();
		radius("5");
		// addArea requests now wait until uploaded opens.
		CountDownLatch uploaded = hold("addArea");
		Spinner contacts = circles.findViewById(R.id.contact_sp);
		circles.findViewById(R.id.toggleButton).performClick();
		// held reaching 1 shows the upload is in flight before another contact is picked.
		waitFor(() -> held.get() == 1);
		contacts.setSelection(1);
		waitFor(() -> aMap.getCircles().isEmpty());
		uploaded.countDown();
		waitFor(() -> "防护圈设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// The held upload still saves contact 0's 5 km circle, though another contact was picked
		// meanwhile.
		assertEquals("5000.0", backend.first("area", "imei", GRANDPA, "index", "0").get("radius"));
		contacts.setSelection(0);
		// Going back to contact 0 redraws the saved 5000 m circle.
		waitFor(() -> aMap.getCircles().size() == 1 && aMap.getCircles().get(0).getRadius() == 5000.0);
	}

	@Test
	public void aRadiusAroundAnUnlocatedTerminalKeepsTheArea() {
		open();
		// the main map has not located the terminal yet
		GhtApplication.location_marker = null;
		// With no terminal position, the radius dialog stays open and the old 2000 m circle is
		// kept.
		Dialog dialog = radius("5");
		assertTrue(dialog.isShowing());
		assertEquals(2000.0, aMap.getCircles().get(0).getRadius(), 0.001);
	}

	@Test
	public void aTerminalWithoutContactsCannotSaveAnArea() {
		// Removing every contact of the terminal leaves the spinner with nothing to pick.
		backend.find("contact", "imei", GRANDPA).forEach(c -> backend.remove("contact", c));
		launch();
		// A non-null adapter shows the contacts reply was handled, empty though it is.
		waitFor(() -> ((Spinner) circles.findViewById(R.id.contact_sp)).getAdapter() != null);
		radius("2");
		ToggleButton toggle = circles.findViewById(R.id.toggleButton);
		toggle.performClick();
		waitFor(() -> "上传防护圈失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(toggle.isChecked());
		// The failed upload left the sample area as it was: still one for the terminal.
		assertEquals(1, backend.find("area", "imei", GRANDPA).size());
	}

	@Test
	public void aRadiusOfZeroIsRefused() {
		open();
		Dialog dialog = radius("0");
		// A zero radius is refused at once with a toast, and the dialog stays open.
		assertEquals("半径不能为0", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		ToggleButton toggle = circles.findViewById(R.id.toggleButton);
		// After the refused radius, the toggle gives the invalid-circle toast and stays off, and
		// contact 0's stored radius is still 2000.0.
		toggle.performClick();
		assertEquals("防护圈无效，请重新设定！", ShadowToast.getTextOfLatestToast());
		assertFalse(toggle.isChecked());
		assertEquals("2000.0", backend.first("area", "imei", GRANDPA, "index", "0").get("radius"));
	}
}
