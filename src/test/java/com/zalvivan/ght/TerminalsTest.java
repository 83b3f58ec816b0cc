/*
 * Robolectric tests of the terminal screens against a test backend: listing, binding through
 * AddTermineActivity, editing in termineDetailActivity and unbinding from the row's context menu.
 * Each test starts from the state set in loggedIn, builds TermineActivity and waits for its rows.
 * It then drives widgets and checks the latest toast, the started intent and the terminal rows the
 * backend holds. Pausing and resuming the list controller is how a test makes the list load again.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.AddTermineActivity;
import com.zalvivan.ght.Activity.TermineActivity;
import com.zalvivan.ght.Activity.termineDetailActivity;
import com.zalvivan.ght.util.GhtApplication;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Reply;
import server.Start;

public class TerminalsTest extends AppTest {

	/**
	 * Runs before every test; the unbind test later looks up the terminal by exactly this IMEI.
	 */
	@Before
	public void loggedIn() {
		// what login and the map leave in ConfigUtil
		GhtApplication.configUtil.setUserid("1");
		GhtApplication.configUtil.setUsername("demo");
		GhtApplication.configUtil.setImei("860000000000001");
	}

	/**
	 * Waits until the adapter holds exactly rows entries, since the rows arrive only after setup
	 * returns, then hands back the ListView for clicks and counts.
	 */
	private static ListView list(ActivityController<TermineActivity> c, int rows) {
		ListView list = c.get().findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	/**
	 * Text of the activity's whole view tree as Start.describe renders it; tests search it for the
	 * row texts they expect.
	 */
	private static String shown(Activity a) {
		return Start.describe(a.getWindow().getDecorView());
	}

	@Test
	public void listsTheUsersTerminalsByNickname() {
		ActivityController<TermineActivity> c = Robolectric.buildActivity(TermineActivity.class).setup();
		list(c, 2);
		String rows = shown(c.get());
		assertTrue(rows, rows.contains("name: 爷爷") && rows.contains("name: 奶奶"));
	}

	@Test
	public void bindsAnUnboundTerminalOnlyWithAllRequiredFieldsAndTheRightCode() {
		ActivityController<TermineActivity> c = Robolectric.buildActivity(TermineActivity.class).setup();
		list(c, 2);
		c.get().findViewById(R.id.imageview_increase).performClick();
		// Robolectric only records the intent the add button started, so the test builds
		// AddTermineActivity from it itself.
		Activity add = Robolectric.buildActivity(AddTermineActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
		int[] fields = { R.id.xuliehao, R.id.yanzhengma, R.id.name, R.id.nickname, R.id.shengao, R.id.tizhong };
		String[] values = { "SN0003", "0000", "王伯", "伯伯", "168", "60" };
		for (int i = 0; i < fields.length; i++)
			((EditText) add.findViewById(fields[i])).setText(values[i]);
		((RadioButton) add.findViewById(R.id.woman)).setChecked(true);
		((Spinner) add.findViewById(R.id.xuexing)).setSelection(2);
		// Every field but the birth date is filled, so this submit is refused with the
		// required-fields toast.
		add.findViewById(R.id.imageview_increase).performClick();
		assertEquals("*号项不能为空", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.year).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero: month 2 is March, so the birthday stored below reads
		// 1948-3-7.
		date.updateDate(1948, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ((TextView) add.findViewById(R.id.year)).length() > 0);
		add.findViewById(R.id.imageview_increase).performClick();
		// Code 0000 is rejected with the failure toast and the screen stays open; 2468 below is
		// accepted.
		waitFor(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.yanzhengma)).setText("2468");
		add.findViewById(R.id.imageview_increase).performClick();
		waitFor(add::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// Traced from the inputs: user 1 from loggedIn, the typed nickname, sex 2 for the woman
		// button, an unpadded date, and blood type 3 for spinner position 2.
		Map<String, String> t = backend.first("terminal", "sn", "SN0003");
		assertEquals("1 伯伯 2 1948-3-7 3", String.join(" ", t.get("userId"), t.get("nickname"), t.get("sex"), t.get("birthday"), t.get("bloodType")));
		// Pause then resume makes the list load again, now with the new terminal as a third row.
		c.pause().resume();
		list(c, 3);
		assertTrue(shown(c.get()).contains("伯伯"));
	}

	@Test
	public void detailsSavedReloadWithTheSameGenderAndBloodType() {
		ActivityController<TermineActivity> c = Robolectric.buildActivity(TermineActivity.class).setup();
		ListView list = list(c, 2);
		// Clicks the second row; its intent is kept to open the same terminal again after saving.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(c.get()).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(termineDetailActivity.class, open).setup().get();
		waitFor(() -> ((EditText) detail.findViewById(R.id.nickname)).length() > 0);
		RadioButton man = detail.findViewById(R.id.man), woman = detail.findViewById(R.id.woman);
		Spinner blood = detail.findViewById(R.id.xuexing);
		assertTrue(woman.isChecked() && !man.isChecked());
		assertEquals("O", blood.getSelectedItem());

		man.setChecked(true);
		blood.setSelection(1);
		detail.findViewById(R.id.imageview_increase).performClick();
		waitFor(detail::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// A new activity from the same intent loads from the backend again, so the checks see what
		// was saved, not the old views.
		Activity again = Robolectric.buildActivity(termineDetailActivity.class, open).setup().get();
		waitFor(() -> ((EditText) again.findViewById(R.id.nickname)).length() > 0);
		assertTrue(((RadioButton) again.findViewById(R.id.man)).isChecked());
		assertFalse(((RadioButton) again.findViewById(R.id.woman)).isChecked());
		assertEquals("B", ((Spinner) again.findViewById(R.id.xuexing)).getSelectedItem());
	}

	@Test
	public void aListReloadThatFailsShowsNoStaleRows() {
		ActivityController<TermineActivity> c = Robolectric.buildActivity(TermineActivity.class).setup();
		ListView list = list(c, 2);
		// With the backend down the reload fails; the child count shows the old rows are cleared,
		// not left on screen.
		backend.stop();
		c.pause().resume();
		waitFor(() -> "网络故障，获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void detailsThatCannotBeReadAreReportedNotShown() {
		// terminalInfo answers with an HTML error page instead of terminal data, so the detail
		// screen must report the failure and leave its fields empty.
		backend.http("terminalInfo", q -> Reply.status(502, "<html><body><h1>502 Bad Gateway</h1><hr></body></html>"));
		ActivityController<TermineActivity> c = Robolectric.buildActivity(TermineActivity.class).setup();
		list(c, 2).performItemClick(null, 0, 0);
		Activity detail = Robolectric.buildActivity(termineDetailActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
		waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) detail.findViewById(R.id.nickname)).getText().toString());
	}

	@Test
	public void unbindingDropsTheTerminalFromTheListAndTheUsersTerminals() {
		ActivityController<TermineActivity> c = Robolectric.buildActivity(TermineActivity.class).setup();
		ListView list = list(c, 2);
		list.showContextMenuForChild(list.getChildAt(0));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the row's context menu is the unbind action.
		shadowOf(menu).clickOnItem(0);
		waitFor(() -> "解除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getCount());
		// Unbinding leaves the terminal row with an empty userId.
		assertEquals("", backend.first("terminal", "imei", "860000000000001").get("userId"));
		// A fresh list activity shows that the backend lost the terminal, not only the old
		// adapter.
		ActivityController<TermineActivity> again = Robolectric.buildActivity(TermineActivity.class).setup();
		list(again, 1);
		assertFalse(shown(again.get()).contains("爷爷"));
	}
}
