/*
 * Drives the alarm list screen through Robolectric against the local backend that AppTest starts.
 * The tests cover paging with the "more" footer, deleting a row by long press, pulling down to
 * fetch unread alarms, a new push intent reaching an open screen, and opening a tapped alarm on
 * the map. Each test builds the screen from the intent pushed() makes, then uses waitFor to run
 * the main looper until the app's own request threads have changed the adapter. The adapter count
 * includes one header and, while more pages remain, one footer, so it runs two above the alarms
 * shown. row, longPress and pull are shared helpers: one reads a row as text and the others replay
 * touch gestures.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.AlarmListActivity;
import com.zalvivan.ght.dbhelper.DatabaseDao;
import com.zalvivan.ght.map.activity.AlarmInforDemoActivity;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.view.CustomListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AlarmsTest extends AppTest {

	/**
	 * Puts a user id and name in the shared configuration before any screen is built.
	 */
	@Before
	public void loggedIn() {
		GhtApplication.configUtil.setUserid("1");
		GhtApplication.configUtil.setUsername("demo");
	}

	@Test
	public void listPagesAndALongPressDeletesARow() {
		// pushed(1) opens the screen as a one-alarm notification would; setup runs create, start
		// and resume, and the first page is then fetched off the main thread.
		AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class, pushed(1)).setup().get();
		CustomListView list = screen.findViewById(R.id.alarmlist);
		waitFor(() -> list.getAdapter().getCount() == 12); // header, 10 read alarms, "more" footer
		assertEquals("爷爷 SOS报警 2026-12-15 18:25:00", row(list, 1));
		// The footer click asks for the next page; the footer going away shows that no further
		// page remains.
		list.getFooterView().performClick();
		waitFor(() -> list.getFooterViewsCount() == 0);
		// Still 12: the footer is gone and one more alarm took its place, so row 11 is the last
		// one loaded.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("奶奶 SOS报警 2026-12-08 10:20:00", row(list, 11));

		// A long press must bring up the delete confirmation rather than start another screen as a
		// tap does.
		longPress(list, 1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work so the deletion reaches the adapter before row 1 is
		// read again; the former second row has moved up.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("奶奶 低电报警 2026-12-15 08:00:00", row(list, 1));
	}

	@Test
	public void aFailedMoreLoadsThatPageNextTime() {
		AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class, pushed(1)).setup().get();
		CustomListView list = screen.findViewById(R.id.alarmlist);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// Kept so the backend can come back on the very port that the http.proxyPort property
		// already points the app at.
		int port = Integer.parseInt(System.getProperty("http.proxyPort"));
		// With the backend down, the footer's request fails and the app shows its network error
		// toast.
		backend.stop();
		list.getFooterView().performClick();
		waitFor(() -> "获取网络数据失败".equals(ShadowToast.getTextOfLatestToast()));
		backend.start(port);
		// The retry must ask for the same page again: the older alarm only shows at row 11 if the
		// failed page was not taken as loaded.
		list.getFooterView().performClick();
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals("奶奶 SOS报警 2026-12-08 10:20:00", row(list, 11));
	}

	@Test
	public void anErrorReplyLeavesTheListEmpty() {
		// Every call to the alerts route throws, so the list's first request comes back as an
		// error.
		backend.http("alerts", q -> {
			throw new IllegalStateException("database down");
		});
		AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class, pushed(1)).setup().get();
		CustomListView list = screen.findViewById(R.id.alarmlist);
		// The footer is removed even on error, leaving only the header, an adapter count of 1.
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aPullAddsTheUnreadAlarmsOnceNewestFirstAndOpensNothing() {
		// pushed(3) tells the screen that three alarms are new.
		AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class, pushed(3)).setup().get();
		CustomListView list = screen.findViewById(R.id.alarmlist);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// A short hold on the pull, which the screen takes as a refresh that fetches the unread
		// alarms.
		pull(list, Duration.ofMillis(50));
		waitFor(() -> list.getAdapter().getCount() == 15); // header, 13 alarms and the "more" footer: an older read alarm is left
		// The header is back at state 0 once the refresh has ended.
		assertEquals(0, list.getHeaderView().getSTATE());
		// The three unread alarms head the list newest first; the previous newest read alarm is
		// now row 4.
		assertEquals("爷爷 SOS报警 2026-12-17 20:50:00", row(list, 1));
		assertEquals("奶奶 SOS报警 2026-12-17 09:30:00", row(list, 2));
		assertEquals("爷爷 越界报警 2026-12-16 11:00:00", row(list, 3));
		assertEquals("爷爷 SOS报警 2026-12-15 18:25:00", row(list, 4));
		// The pull marked every unread alarm in the backend as read (no flag 0 left), so the next
		// pull has nothing to add.
		assertEquals(0, backend.find("alarm", "flag", "0").size());
		// a slow pull finds nothing new
		pull(list, Duration.ofSeconds(1));
		waitFor(() -> "没有更多的报警信息".equals(ShadowToast.getTextOfLatestToast()));
		// Gives any delayed work of the slow pull a second of looper time before checking that
		// nothing was added, started or shown in a dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(15, list.getAdapter().getCount());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// the pulled alarms, now read, moved the server's pages on: "more" brings only the older one
		list.getFooterView().performClick();
		waitFor(() -> list.getFooterViewsCount() == 0);
		// 15 again: the footer went away and the one older alarm took its place at row 14.
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("奶奶 SOS报警 2026-12-08 10:20:00", row(list, 14));
	}

	@Test
	public void thePulledAlarmsReachTheListOnlyOnTheUiThread() throws InterruptedException {
		AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class, pushed(3)).setup().get();
		CustomListView list = screen.findViewById(R.id.alarmlist);
		waitFor(() -> list.getAdapter().getCount() == 12);
		pull(list, Duration.ofMillis(50));
		// Waits in real time, without running the main looper, until the backend shows no unread
		// alarm, at most 500 × 20 ms.
		for (int i = 0; i < 500 && !backend.find("alarm", "flag", "0").isEmpty(); i++)
			Thread.sleep(20);
		Thread.sleep(300); // the pull's thread is done, the UI thread has not run since
		assertEquals(12, list.getAdapter().getCount()); // as the ListView was last told
		// Once the looper runs, the posted update lands and the three pulled alarms appear.
		waitFor(() -> list.getAdapter().getCount() == 15);
	}

	@Test
	public void aNewPushListsItsUnreadAlarmsFromTheStore() {
		ActivityController<AlarmListActivity> screen = Robolectric.buildActivity(AlarmListActivity.class, pushed(1)).setup();
		CustomListView list = screen.get().findViewById(R.id.alarmlist);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// Delivers a second notification's intent to the screen that is already open.
		screen.newIntent(pushed(3));
		waitFor(() -> list.getAdapter().getCount() == 5); // the 3 stored alarms between header and footer
		// Listing them from the store also marks them read on the backend.
		assertEquals(0, backend.find("alarm", "flag", "0").size());
		assertEquals("爷爷 越界报警 2026-12-16 11:00:00", row(list, 3));
		// The app's local database holds exactly those three alarms.
		assertEquals(3, new DatabaseDao(screen.get()).findAllEvent(0, 10).size());
	}

	@Test
	public void aServerErrorEndsTheWaitOfAPushAndOfAPull() {
		ActivityController<AlarmListActivity> screen = Robolectric.buildActivity(AlarmListActivity.class, pushed(1)).setup();
		CustomListView list = screen.get().findViewById(R.id.alarmlist);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// From here the SOAP call sendMessageWithAlertList fails on the server, after the first
		// page has already loaded over HTTP.
		backend.soap("sendMessageWithAlertList", p -> {
			throw new IllegalStateException("database down");
		});
		pull(list, Duration.ofMillis(50));
		// One toast shows that the pull ended in failure, and the header is back at state 0
		// instead of staying in refresh.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(0, list.getHeaderView().getSTATE());
		screen.newIntent(pushed(3));
		// The push hits the same failing call and gives a second toast; its waiting dialog is
		// closed, not left showing.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("获取网络数据失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aTappedAlarmShowsOnTheMapWithTheServersContent() {
		AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class, pushed(1)).setup().get();
		CustomListView list = screen.findViewById(R.id.alarmlist);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// Taps list position 2; position 0 is the header.
		list.performItemClick(null, 2, 0);
		// Changed after the tap but before the map screen is built, so the address can only come
		// from a request the map screen makes, not from the row's data.
		backend.first("alarm", "id", "8").put("content", "上海市黄浦区西藏中路18号");

		AlarmInforDemoActivity map = Robolectric.buildActivity(AlarmInforDemoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		// The first marker on screen is at the alarm's place and is titled with device name, type
		// and time on separate lines.
		Marker marker = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMapScreenMarkers().get(0);
		assertEquals(new LatLng(31.23, 121.473), marker.getPosition());
		assertEquals("终端名称：奶奶\n报警类型：低电报警\n报警时间：2026-12-15 08:00:00", marker.getTitle());
		TextView text = map.findViewById(R.id.TextView_Show);
		// Time, three spaces and the server's content fill the text once the map's request
		// returns.
		waitFor(() -> text.getText().toString().equals("2026-12-15 08:00:00   上海市黄浦区西藏中路18号"));
	}

	/** The intent of the MQTT push's notification (PushCallback). */
	static Intent pushed(int count) {
		// Carries the isNewAlarm flag and the alarm count, and clears any screens above an
		// existing list.
		return new Intent(RuntimeEnvironment.getApplication(), AlarmListActivity.class).putExtra("isNewAlarm", true)
				.putExtra("alarm_num", count).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/** Device, type and time of a row as shown. */
	static String row(ListView list, int position) {
		// Asks the adapter for a fresh view, so rows that are off screen can be read too; the
		// three fields are joined with single spaces.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.event_name)).getText() + " " + ((TextView) v.findViewById(R.id.event_title)).getText() + " "
				+ ((TextView) v.findViewById(R.id.event_time)).getText();
	}

	/** Holds a finger on a row until the long press fires, then lifts it. */
	static void longPress(ListView list, int position) {
		// getChildAt counts visible children only, so the adapter position is shifted by the first
		// visible one.
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A second of looper time passes the long-press timeout, so the long click fires while the
		// finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs what the release posted before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Pulls the list down past the refresh height from its first row, holds it there, and lets go. */
	static void pull(ListView list, Duration hold) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 px from the top; the move to y 310 drags 300 px.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 310, 0));
		// The hold lets looper time pass between the two moves; the tests use 50 ms for a quick
		// pull and a second for a slow one.
		shadowOf(Looper.getMainLooper()).idleFor(hold);
		// One more pixel of move and then the release end the gesture at y 311, letting go at the
		// pulled height.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 311, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 311, 0));
	}
}
