/*
 * Walks the reminder screens against the backend, which starts with three reminders for the first
 * terminal: the list, the add screen with its day picker and time dialog, the detail screen that
 * edits one reminder, and the long-press delete. openList sets the terminal's IMEI and waits for
 * the expected row count. Each following screen is built from the intent the previous one started,
 * and results are handed back by hand. Checks read both the rendered rows, through Start.describe,
 * and the stored reminder records.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.AddEventdetailActivity;
import com.zalvivan.ght.Activity.EventdetailActivity;
import com.zalvivan.ght.Activity.EventremindActivity;
import com.zalvivan.ght.Activity.SetDayActivity;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.WebService;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Start;

/**
 * A tall screen lets every row be laid out as a child view, which getChildAt and getChildCount
 * rely on.
 */
@Config(qualifiers = "h1000dp")
public class RemindersTest extends AppTest {

	@Test
	public void listShowsIndexTimeAndWayOfEachReminder() {
		EventremindActivity list = openList(3).get();
		// Each row shows its index, its time, with the date for a one-time reminder, and its
		// repeat way.
		assertEquals("TextView title: 1\nTextView time: 08:00\nTextView number: 每天\n"
				+ "TextView title: 2\nTextView time: 2026-12-20 09:30\nTextView number: 仅一次\n"
				+ "TextView title: 3\nTextView time: 16:00\nTextView number: 星期一三五\n", Start.describe(rows(list)));
	}

	@Test
	public void addsAWeekdayReminderOnceItsContentIsGiven() {
		ActivityController<EventremindActivity> list = openList(3);
		list.get().findViewById(R.id.imageview_increase).performClick();
		// The list is paused here so that resuming it later reloads its rows.
		Activity add = Robolectric.buildActivity(AddEventdetailActivity.class, shadowOf(list.pause().get()).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.remindway).performClick();
		AlertDialog way = ShadowAlertDialog.getLatestAlertDialog();
		// The day option starts SetDayActivity for a result instead of setting anything in the
		// dialog.
		way.findViewById(R.id.whitchday).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		SetDayActivity setDay = Robolectric.buildActivity(SetDayActivity.class, pick.intent).setup().get();
		ListView days = setDay.findViewById(R.id.listview);
		// Checking the first and third days gives the stored week 0001010 and the label 星期一三
		// asserted below.
		days.getChildAt(0).findViewById(R.id.checkbox).performClick();
		days.getChildAt(2).findViewById(R.id.checkbox).performClick();
		setDay.findViewById(R.id.setday).performClick();
		// The picker's result code and intent are delivered to the add screen by hand, since the
		// two activities were built separately.
		shadowOf(add).receiveResult(pick.intent, shadowOf(setDay).getResultCode(), shadowOf(setDay).getResultIntent());
		way.findViewById(R.id.settime).performClick();
		pickTime(add, 7, 5);
		add.findViewById(R.id.toggleButton).performClick();
		add.findViewById(R.id.imageview_increase).performClick();
		// Without content the save is refused before any request is made: the backend still holds
		// three reminders.
		assertEquals("*号项不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(3, backend.all("reminder").size());
		((EditText) add.findViewById(R.id.neirong)).setText("量血压");
		add.findViewById(R.id.imageview_increase).performClick();
		waitFor(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> r = backend.first("reminder", "content", "量血压");
		// The new reminder takes index 4, after the three existing ones; after the toggle click
		// its switchFlag is stored as 0.
		assertEquals("4 星期一三 0001010 07:05 0", r.get("indexNum") + " " + r.get("reminderStyle") + " " + r.get("chooseWeek")
				+ " " + r.get("reminderTime") + " " + r.get("switchFlag"));
		// Resuming reloads the list, which now ends with the new row.
		list.resume();
		waitFor(() -> rows(list.get()).getChildCount() == 4);
		assertTrue(Start.describe(rows(list.get())).endsWith("title: 4\nTextView time: 07:05\nTextView number: 星期一三\n"));
	}

	@Test
	public void opensAndChangesAReminder() {
		ActivityController<EventremindActivity> list = openList(3);
		ListView rows = rows(list.get());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent open = shadowOf(list.pause().get()).getNextStartedActivity();
		// The id extra carries the full query URL for the reminder, not a bare id.
		assertEquals(WebService.URL + "queryReminders?id=1", open.getStringExtra("id"));
		Activity detail = openDetail(open);
		assertEquals("每天 08:00 吃降压药 true", shown(detail));
		pickTime(detail, 9, 5);
		detail.findViewById(R.id.toggleButton).performClick();
		((EditText) detail.findViewById(R.id.neirong)).setText("饭后吃药");
		detail.findViewById(R.id.imageview_increase).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reopening with the same intent loads from the backend, so it shows what was saved.
		assertEquals("每天 09:05 饭后吃药 false", shown(openDetail(open)));
		assertTrue(Start.describe(rows(openList(3).get())).startsWith("TextView title: 1\nTextView time: 09:05\n"));
	}

	@Test
	public void aWeekdayReminderWhoseTextAloneChangesKeepsItsDays() {
		assertEquals("下楼打拳 星期一三五 0101010", renameWeekdayReminder());
	}

	@Test
	public void aWeekdayReminderStoredWithoutItsWeekIsSavedWithTheDaysItShows() {
		// With its stored week emptied, the reminder is still saved with the days shown on the
		// detail screen, giving the same result as the plain rename.
		backend.first("reminder", "id", "3").put("chooseWeek", "");
		assertEquals("下楼打拳 星期一三五 0101010", renameWeekdayReminder());
	}

	@Test
	public void aListReloadThatFailsShowsNoStaleRows() {
		ActivityController<EventremindActivity> list = openList(3);
		// Stopping the backend makes the reload on resume fail; zero rows afterwards means the old
		// rows were cleared, not kept.
		backend.stop();
		list.pause().resume();
		waitFor(() -> "网络故障，获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list.get()).getChildCount());
	}

	/** Changes only the text of the third reminder (星期一三五) and returns what is then stored. */
	private String renameWeekdayReminder() {
		ActivityController<EventremindActivity> list = openList(3);
		ListView rows = rows(list.get());
		// Position 2 is the third reminder, the one that repeats on several weekdays.
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		Activity detail = openDetail(shadowOf(list.pause().get()).getNextStartedActivity());
		((EditText) detail.findViewById(R.id.neirong)).setText("下楼打拳");
		detail.findViewById(R.id.imageview_increase).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> r = backend.first("reminder", "id", "3");
		return r.get("content") + " " + r.get("reminderStyle") + " " + r.get("chooseWeek");
	}

	@Test
	public void deletesAReminderFromTheLongPressMenu() {
		ActivityController<EventremindActivity> list = openList(3);
		rows(list.get()).getChildAt(1).performLongClick();
		// Item 0 of the long-press menu is delete; it removes the one-time reminder from both the
		// list and the backend.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows(list.get()).getAdapter().getCount());
		assertNull(backend.first("reminder", "id", "2"));
		assertFalse(Start.describe(rows(openList(2).get())).contains("仅一次"));
	}

	private ActivityController<EventremindActivity> openList(int rows) {
		GhtApplication.configUtil.setImei("860000000000001");
		ActivityController<EventremindActivity> list = Robolectric.buildActivity(EventremindActivity.class).setup();
		// Rows arrive asynchronously, so the list is returned only once the expected count is laid
		// out.
		waitFor(() -> rows(list.get()).getChildCount() == rows);
		return list;
	}

	private static ListView rows(Activity list) {
		return list.findViewById(R.id.listview);
	}

	private Activity openDetail(Intent open) {
		Activity detail = Robolectric.buildActivity(EventdetailActivity.class, open).setup().get();
		// The detail screen counts as loaded once its way text is filled in.
		waitFor(() -> ((TextView) detail.findViewById(R.id.tixingfangshi)).length() > 0);
		return detail;
	}

	private static String shown(Activity detail) {
		// Joins way, time, content and switch state, so one string compares the whole screen.
		return ((TextView) detail.findViewById(R.id.tixingfangshi)).getText() + " " + ((TextView) detail.findViewById(R.id.edittext_time)).getText()
				+ " " + ((TextView) detail.findViewById(R.id.neirong)).getText() + " " + ((ToggleButton) detail.findViewById(R.id.toggleButton)).isChecked();
	}

	private static void pickTime(Activity screen, int hour, int minute) {
		// Both the add and the detail screens open a TimePickerDialog from setTime; updateTime
		// followed by the positive button commits hour and minute.
		screen.findViewById(R.id.setTime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
