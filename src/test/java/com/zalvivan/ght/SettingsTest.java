/*
 * Covers the terminal settings screens: call answering, contact numbers and the white list. Each
 * is reached by tapping a row of terminalsetActivity (0 call answering, 1 contacts, 2 white list)
 * and building the activity that row starts. Before each test the user and terminal are written to
 * configUtil, and the screens load by that IMEI. Tests edit fields, press save, wait for the
 * screen to finish or for a toast, then read the backend records for the terminal through phone().
 * Some replace an endpoint's reply or hold a call with a latch to reach the error and timing
 * paths.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.AddWhiteListActivity;
import com.zalvivan.ght.Activity.CallSetActivity;
import com.zalvivan.ght.Activity.LiaisonsActivity;
import com.zalvivan.ght.Activity.WhiteListActivity;
import com.zalvivan.ght.Activity.WhiteListDetailActivity;
import com.zalvivan.ght.Activity.terminalsetActivity;
import com.zalvivan.ght.util.GhtApplication;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Reply;

public class SettingsTest extends AppTest {
	/**
	 * The first terminal has contacts and white-list entries; the second has no contacts.
	 */
	private static final String IMEI = "860000000000001";

	@Before
	public void chooseTerminal() {
		GhtApplication.configUtil.setUserid("1");
		GhtApplication.configUtil.setUsername("demo");
		GhtApplication.configUtil.setImei(IMEI);
	}

	/** Taps a row of the terminal settings screen and opens the screen it starts. */
	private <T extends Activity> ActivityController<T> open(int row, Class<T> screen) {
		Activity settings = Robolectric.buildActivity(terminalsetActivity.class).setup().get();
		((ListView) settings.findViewById(R.id.listview)).performItemClick(null, row, row);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// Checks that the row led to the expected screen before building it from the intent.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static Intent next(Activity a, Class<?> screen) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static ListView whiteList(Activity a, int rows) {
		ListView list = a.findViewById(R.id.listview);
		// The list fills asynchronously, so the wait ends only when the adapter holds the expected
		// number of entries.
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private String phone(String kind, String key, String value) {
		// Looks up the first record of that kind for this terminal whose key matches the value.
		return backend.first(kind, "imei", IMEI, key, value).get("phone");
	}

	@Test
	public void callAnsweringIsSavedAndShownOnTheNextLoad() {
		CallSetActivity set = open(0, CallSetActivity.class).get();
		// The loaded settings show answering from all numbers and auto-answer off.
		waitFor(() -> ((RadioButton) set.findViewById(R.id.allphone)).isChecked());
		assertFalse(((ToggleButton) set.findViewById(R.id.togglebutton)).isChecked());
		((ToggleButton) set.findViewById(R.id.togglebutton)).setChecked(true);
		((RadioButton) set.findViewById(R.id.whitephone)).setChecked(true);
		set.findViewById(R.id.imageview_increase).performClick();
		// A successful save finishes the screen and shows its toast.
		waitFor(set::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// A fresh screen reads back what was saved, and the backend stores auto-answer as 打开.
		CallSetActivity again = open(0, CallSetActivity.class).get();
		waitFor(() -> ((RadioButton) again.findViewById(R.id.whitephone)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.togglebutton)).isChecked());
		assertEquals("打开", backend.first("callset", "imei", IMEI).get("autoReceive"));
	}

	@Test
	public void callSettingsThatCannotBeReadAreReportedNotShown() {
		// A 502 reply with an HTML body gives a failure toast, and the screen stays open instead
		// of finishing.
		backend.http("terminalSettingsQuery", q -> Reply.status(502, "<html><body><h1>502 Bad Gateway</h1><hr></body></html>"));
		CallSetActivity set = open(0, CallSetActivity.class).get();
		waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(set.isFinishing());
	}

	@Test
	public void aWhiteListEmptiedMeanwhileShowsNoStaleRows() {
		ActivityController<WhiteListActivity> list = open(2, WhiteListActivity.class);
		ListView rows = whiteList(list.get(), 2);
		// Every entry is removed from the backend; the reload on resume then reports an empty list
		// and clears the old rows.
		backend.all("whitelist").forEach(w -> backend.remove("whitelist", w));
		list.pause().resume();
		waitFor(() -> "白名单列表为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows.getChildCount());
	}

	@Test
	public void aWhiteListEntryLeftWhileSavingLeavesNoSpinnerBehind() {
		// The latch from hold keeps the white-list update call waiting until it is counted down.
		CountDownLatch left = hold("terminalUpdateWhitelist");
		WhiteListActivity list = open(2, WhiteListActivity.class).get();
		whiteList(list, 2).performItemClick(null, 1, 1);
		ActivityController<WhiteListDetailActivity> detail = Robolectric.buildActivity(WhiteListDetailActivity.class, next(list, WhiteListDetailActivity.class)).setup();
		detail.get().findViewById(R.id.imageview_increase).performClick();
		// The latest dialog is the progress spinner shown while saving.
		Dialog spinner = ShadowDialog.getLatestDialog();
		// Destroying the screen while the call is pending must dismiss the spinner.
		detail.pause().stop().destroy();
		assertFalse(spinner.isShowing());
		// Releasing the call lets its reply arrive after the screen is gone, and the success toast
		// still appears.
		left.countDown();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void whiteListAddNeedsANameAndTheNewEntryIsListed() {
		ActivityController<WhiteListActivity> list = open(2, WhiteListActivity.class);
		whiteList(list.get(), 2);
		list.get().findViewById(R.id.imageview_increase).performClick();
		AddWhiteListActivity add = Robolectric.buildActivity(AddWhiteListActivity.class, next(list.get(), AddWhiteListActivity.class)).setup().get();
		((EditText) add.findViewById(R.id.telphone)).setText("13700000009");
		// A number without a name is refused before any request, so the backend still has two
		// entries.
		add.findViewById(R.id.imageview_increase).performClick();
		assertEquals("*号项不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.all("whitelist").size());

		((EditText) add.findViewById(R.id.name)).setText("女儿");
		add.findViewById(R.id.imageview_increase).performClick();
		waitFor(add::isFinishing);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13700000009", phone("whitelist", "name", "女儿"));
		// Resuming reloads the list, which then holds three entries.
		list.pause().resume();
		whiteList(list.get(), 3);
	}

	@Test
	public void aTappedWhiteListEntryIsEdited() {
		WhiteListActivity list = open(2, WhiteListActivity.class).get();
		whiteList(list, 2).performItemClick(null, 1, 1);
		WhiteListDetailActivity detail = Robolectric.buildActivity(WhiteListDetailActivity.class, next(list, WhiteListDetailActivity.class)).setup().get();
		EditText phone = detail.findViewById(R.id.telphone);
		// Position 1 is the entry for 邻居, so the detail screen opens with its stored number.
		assertEquals("13700000002", phone.getText().toString());
		phone.setText("13700000022");
		detail.findViewById(R.id.imageview_increase).performClick();
		waitFor(detail::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13700000022", phone("whitelist", "name", "邻居"));
	}

	@Test
	public void aLongPressedWhiteListEntryIsDeleted() {
		WhiteListActivity list = open(2, WhiteListActivity.class).get();
		ListView rows = whiteList(list, 2);
		// The subclass supplies the menu info a long press would give, pointing at position 0
		// (老伴); item id 0 is delete.
		list.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return new AdapterContextMenuInfo(null, 0, 0);
			}
		});
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows.getAdapter().getCount());
		assertNull(backend.first("whitelist", "name", "老伴"));
	}

	@Test
	public void oneContactNumberIsSaved() {
		LiaisonsActivity contacts = open(1, LiaisonsActivity.class).get();
		EditText second = contacts.findViewById(R.id.lianluoren2);
		waitFor(() -> second.getText().toString().equals("13900000002"));
		second.setText("13911111112");
		// Each of the four numbers has its own confirm button; the second one saves only that
		// number at index 1 and keeps its name.
		contacts.findViewById(R.id.queding2).performClick();
		waitFor(contacts::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13911111112", phone("contact", "index", "1"));
		assertEquals("女儿", backend.first("contact", "imei", IMEI, "index", "1").get("name"));
	}

	@Test
	public void aContactOfATerminalWithoutContactsIsSaved() {
		// The second terminal has no contacts, so saving the first number creates its record at
		// index 0.
		GhtApplication.configUtil.setImei("860000000000002");
		LiaisonsActivity contacts = open(1, LiaisonsActivity.class).get();
		((EditText) contacts.findViewById(R.id.lianluoren1)).setText("13911111111");
		contacts.findViewById(R.id.queding1).performClick();
		waitFor(contacts::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13911111111", backend.first("contact", "imei", "860000000000002", "index", "0").get("phone"));
	}

	@Test
	public void allContactNumbersAreSavedAndAnEmptyOneIsCleared() {
		LiaisonsActivity contacts = open(1, LiaisonsActivity.class).get();
		EditText fourth = contacts.findViewById(R.id.lianluoren4);
		waitFor(() -> fourth.getText().toString().equals("13900000004"));
		((EditText) contacts.findViewById(R.id.lianluoren1)).setText("13911111111");
		fourth.setText("");
		// The common save button sends all four fields: the changed first number is stored, the
		// untouched third stays, and the emptied fourth is stored as an empty string.
		contacts.findViewById(R.id.imageview_increase).performClick();
		waitFor(contacts::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13911111111", phone("contact", "index", "0"));
		assertEquals("13900000003", phone("contact", "index", "2"));
		assertEquals("", phone("contact", "index", "3"));
	}
}
