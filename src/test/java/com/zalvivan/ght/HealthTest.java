/*
 * Tests the four health screens of a terminal against the local backend. The hub opens each one,
 * each main screen shows the newest reading, each list searches a time range and deletes a row,
 * and each chart draws its readings. A kind from 0 to 3 indexes BUTTONS and picks the screen, so
 * every helper takes a kind and starts from a fresh hub through screen. Each next screen is built
 * from the intent the previous one recorded, as the user would reach it. pickRange separates the
 * time picker's answer from its delivery, so a test decides when the list gets it and how far the
 * main looper has run.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.BloodOxygenMainActivity;
import com.zalvivan.ght.Activity.BloodSugerMainActivity;
import com.zalvivan.ght.Activity.BloodpressuresMainActivity;
import com.zalvivan.ght.Activity.BodyComositionsMainActivity;
import com.zalvivan.ght.Activity.HealthMainActivity;
import com.zalvivan.ght.Activity.HealthUtilActivity;
import com.zalvivan.ght.util.GhtApplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPath;

public class HealthTest extends AppTest {
	/**
	 * Hub buttons in kind order 0 to 3; tests index this array by kind.
	 */
	private static final int[] BUTTONS = { R.id.presure_btn, R.id.suger_btn, R.id.oxy_btn, R.id.body_btn };

	@Before
	public void terminalChosenOnTheMap() {
		GhtApplication.configUtil.setUserid("1");
		GhtApplication.configUtil.setUsername("demo");
		// The terminal whose readings the expected values below come from.
		GhtApplication.configUtil.setImei("860000000000001");
	}

	@Test
	public void hubButtonsOpenTheFourScreens() {
		Class<?>[] screens = { BloodpressuresMainActivity.class, BloodSugerMainActivity.class, BloodOxygenMainActivity.class,
				BodyComositionsMainActivity.class };
		Activity hub = Robolectric.buildActivity(HealthMainActivity.class).setup().get();
		for (int i = 0; i < BUTTONS.length; i++) {
			hub.findViewById(BUTTONS[i]).performClick();
			// The i-th button starts the i-th class.
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void eachScreenShowsTheNewestReading() {
		// Arguments: kind, time of the newest reading, then a value field and a status field with
		// their expected text.
		assertNewest(0, "2026-12-18 08:00:00", R.id.systolic_tv, "131", R.id.pressures_status_tv, "血压正常");
		assertNewest(1, "2026-12-18 07:30:00", R.id.sugar_value_tv, "5.9", R.id.sugar_status_tv, "空腹血糖正常");
		assertNewest(2, "2026-12-18 09:00:00", R.id.oxygen_value_tv, "98", R.id.oxygen_status_tv, "血氧正常");
		assertNewest(3, "2026-12-18 07:00:00", R.id.moisture_tv, "52.6", R.id.status_tv, "体成分正常");
	}

	@Test
	public void aTerminalWithoutBodyCompositionsOpensEmpty() throws InterruptedException {
		// A terminal with no body composition readings.
		GhtApplication.configUtil.setImei("860000000000002");
		Activity body = Robolectric.buildActivity(BodyComositionsMainActivity.class).setup().get();
		// the empty reply arrives within moments; its message is then handled
		Thread.sleep(500);
		// Running the looper handles the empty reply; the time field stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((TextView) body.findViewById(R.id.last_time_tv)).getText().toString());
	}

	@Test
	public void eachListSearchesARangeAndDeletesTheSelectedRow() {
		// Arguments: kind, backend table, rows before a search, range from and to, rows in range,
		// then the first row's time and a value field with its text; blood pressure has 4 rows, 2
		// of them in range.
		searchAndDelete(0, "bloodpressure", 4, "2026-12-16 00:00", "2026-12-17 08:00", 2, "2026-12-17 08:00:00", R.id.systolic_tv, "135");
		searchAndDelete(1, "bloodsugar", 3, "2026-12-17 00:00", "2026-12-18 07:30", 2, "2026-12-18 07:30:00", R.id.fpe_tv, "5.9");
		searchAndDelete(2, "bloodoxygen", 3, "2026-12-16 09:00", "2026-12-17 23:59", 2, "2026-12-17 09:00:00", R.id.saturation_tv, "94");
		searchAndDelete(3, "bodycomposition", 3, "2026-12-17 00:00", "2026-12-17 23:59", 1, "2026-12-17 07:00:00", R.id.bmi_tv, "23.9");
	}

	@Test
	public void eachListChangesItsRowsOnlyWhereTheListViewIsToldOfThem() throws InterruptedException {
		// Rows each list shows before a search, by kind.
		int[] all = { 4, 3, 3, 3 };
		for (int kind = 0; kind < 4; kind++) {
			Activity main = screen(kind);
			main.findViewById(R.id.data_list_layout).performClick();
			Activity list = started(main);
			ListView rows = (ListView) list.findViewById(R.id.data_listview);
			int count = all[kind];
			waitFor(() -> rows.getAdapter().getCount() == count);
			// The answer reaches the list here, and its search then runs on the app's threads.
			pickRange(list, "2026-12-17 00:00", "2026-12-18 23:59").run();
			// the search's reply lands meanwhile; the main thread has not run yet
			Thread.sleep(500);
			// The ListView's count and the adapter's still agree, so the reply has not changed the
			// adapter's rows off the main thread.
			assertEquals(rows.getCount(), rows.getAdapter().getCount());
			// After the looper runs, the two readings of that range are listed.
			waitFor(() -> rows.getAdapter().getCount() == 2);
		}
	}

	@Test
	public void aSecondSearchBeforeTheFirstHasLoadedShowsOnlyItsOwnRows() throws InterruptedException {
		for (int kind = 0; kind < 4; kind++) {
			Activity main = screen(kind);
			main.findViewById(R.id.data_list_layout).performClick();
			Activity list = started(main);
			ListView rows = (ListView) list.findViewById(R.id.data_listview);
			// Both answers are made before either is delivered, so the two searches start back to
			// back.
			Runnable oneDay = pickRange(list, "2026-12-16 00:00", "2026-12-16 23:59");
			Runnable twoDays = pickRange(list, "2026-12-17 00:00", "2026-12-18 23:59");
			oneDay.run();
			twoDays.run();
			// both replies arrive within moments
			Thread.sleep(500);
			waitFor(() -> rows.getAdapter().getCount() >= 2);
			// Exactly two rows: the one-day search's rows were not mixed into the two-day
			// search's.
			assertEquals(2, rows.getAdapter().getCount());
		}
	}

	@Test
	public void eachChartDrawsTheReadingsOverTime() {
		// Values are newest first; blood pressure draws two lines.
		assertChart(0, new float[] { 131, 135, 142, 128 }, new float[] { 84, 86, 91, 82 });
		assertChart(1, new float[] { 5.9f, 6.4f, 5.6f });
		assertChart(2, new float[] { 98, 94, 97 });
		assertChart(3, new float[] { 23.8f, 24.6f, 24.1f });
	}

	/** The main screen of a kind, opened from the hub as the user does. */
	private static Activity screen(int kind) {
		// A fresh hub each call; the started intent is read from it at once.
		Activity hub = Robolectric.buildActivity(HealthMainActivity.class).setup().get();
		hub.findViewById(BUTTONS[kind]).performClick();
		return started(hub);
	}

	private static Activity started(Activity from) {
		// The intent the button recorded; building the screen from it passes on the extras the app
		// set.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// Loads the class named in the intent, so this works for every kind of screen.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void assertNewest(int kind, String time, int valueId, String value, int statusId, String status) {
		Activity a = screen(kind);
		// The time field filling in marks the reply as handled.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.last_time_tv).length() > 0);
		View root = a.getWindow().getDecorView();
		assertEquals(time, text(root, R.id.last_time_tv));
		assertEquals(value, text(root, valueId));
		assertEquals(status, text(root, statusId));
	}

	private void searchAndDelete(int kind, String records, int all, String from, String to, int inRange, String firstTime,
			int valueId, String value) {
		Activity main = screen(kind);
		main.findViewById(R.id.data_list_layout).performClick();
		Activity list = started(main);
		ListView rows = (ListView) list.findViewById(R.id.data_listview);
		// all counts every reading of the terminal, before any search.
		waitFor(() -> rows.getAdapter().getCount() == all);

		pickRange(list, from, to).run();
		waitFor(() -> rows.getAdapter().getCount() == inRange);

		// Tapping the first row reveals its delete icon.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		waitFor(() -> rows.getChildAt(0).findViewById(R.id.del_iv).getVisibility() == View.VISIBLE);
		assertEquals(firstTime, text(rows.getChildAt(0), R.id.time_tv));
		assertEquals(value, text(rows.getChildAt(0), valueId));
		// Delete asks for confirmation first; the positive button removes the row.
		rows.getChildAt(0).findViewById(R.id.del_iv).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row leaves the list and the record leaves the backend: one fewer for the terminal,
		// and none with that timestamp.
		waitFor(() -> rows.getAdapter().getCount() == inRange - 1);
		assertEquals(all - 1, backend.find(records, "imei", "860000000000001").size());
		assertTrue(backend.find(records, "timestamp", firstTime).isEmpty());
	}

	/** The user picks a range in the time picker; the step returned hands it back to the list, which searches it. */
	private static Runnable pickRange(Activity list, String from, String to) {
		// The search button starts the time picker for a result.
		list.findViewById(R.id.search_btn).performClick();
		Intent pick = shadowOf(list).getNextStartedActivity();
		Activity util = Robolectric.buildActivity(HealthUtilActivity.class, pick).setup().get();
		((EditText) util.findViewById(R.id.start_time)).setText(from);
		((EditText) util.findViewById(R.id.end_time)).setText(to);
		// settime sets the picker's result; its code and intent are read only when the returned
		// step runs.
		util.findViewById(R.id.settime).performClick();
		ShadowActivity answer = shadowOf(util);
		// receiveResult hands the answer to the list as the result of the picker it started.
		return () -> shadowOf(list).receiveResult(pick, answer.getResultCode(), answer.getResultIntent());
	}

	/** Each series (values newest first) is one line: one point a reading, later readings further right, larger values higher. */
	private static void assertChart(int kind, float[]... series) {
		Activity main = screen(kind);
		main.findViewById(R.id.pic_layout).performClick();
		Activity chart = started(main);
		View view = chart.findViewById(R.id.chart_view);
		// Draws the chart again on each check until it has stroked a path.
		waitFor(() -> drawn(view).getPathPaintHistoryCount() > 0);
		ShadowCanvas canvas = drawn(view);
		// One drawn path per series.
		assertEquals(series.length, canvas.getPathPaintHistoryCount());
		for (int s = 0; s < series.length; s++) {
			List<ShadowPath.Point> points = shadowOf(canvas.getDrawnPath(s)).getPoints();
			assertEquals(series[s].length, points.size());
			for (int i = 1; i < points.size(); i++) {
				// Each older reading sits left of the newer one.
				assertTrue(points.get(i).getX() < points.get(i - 1).getX());
				// Canvas y grows downward, so a larger value gives a smaller y: pressure 131 then
				// 135 gives sign(131 - 135) = -1, so y falls and the older 135 point is drawn
				// higher.
				assertEquals(Math.signum(series[s][i - 1] - series[s][i]), Math.signum(points.get(i).getY() - points.get(i - 1).getY()), 0);
			}
		}
	}

	private static ShadowCanvas drawn(View view) {
		// A 400 × 300 bitmap gives the view a surface to draw on; the shadow records the paths
		// drawn on it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}
}
