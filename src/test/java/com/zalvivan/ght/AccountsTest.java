/*
 * Robolectric tests of the account screens: logging in from StartActivity and the two refusal
 * cases, the menu path through MoreActivity to profile, about and switch-user, the exit button,
 * and profile edits. The login helper fills the account, password and remember fields and clicks
 * the login button. Replies arrive asynchronously, so each test waits with waitFor before checking
 * started intents, toasts, views or GhtApplication.configUtil.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.MoreActivity;
import com.zalvivan.ght.Activity.PersonActivity;
import com.zalvivan.ght.Activity.StartActivity;
import com.zalvivan.ght.Activity.WithActivity;
import com.zalvivan.ght.Activity.terminalsetActivity;
import com.zalvivan.ght.map.activity.MainMapActivity;
import com.zalvivan.ght.util.GhtApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Reply;

public class AccountsTest extends AppTest {

	private Activity login(String account, String password, boolean remember) {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		((EditText) start.findViewById(R.id.login_edit_account)).setText(account);
		((EditText) start.findViewById(R.id.login_edit_pwd)).setText(password);
		((CheckBox) start.findViewById(R.id.login_cb_savepwd)).setChecked(remember);
		// The click only starts the login; its outcome arrives later, which is why each caller
		// waits before asserting.
		start.findViewById(R.id.login_btn_login).performClick();
		return start;
	}

	@Test
	public void loginKeepsTheUserIdOpensTheMapAndIsRemembered() {
		Activity start = login("demo", "123456", true);
		// peek leaves the intent in place, so the wait does not consume the intent that the next
		// line takes and checks.
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(MainMapActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", GhtApplication.configUtil.getUserid());
		assertEquals("demo", GhtApplication.configUtil.getUsername());

		// A fresh StartActivity that shows the account and password proves that ticking remember
		// stored them for the next launch.
		Activity next = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("demo", ((EditText) next.findViewById(R.id.login_edit_account)).getText().toString());
		assertEquals("123456", ((EditText) next.findViewById(R.id.login_edit_pwd)).getText().toString());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		Activity start = login("demo", "wrong", false);
		// After the failure toast appears, the null check shows that the refusal path did not also
		// open another screen.
		waitFor(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void anUnreadableReplyIsRefused() {
		// The stub returns a successful reply whose body is not the expected XML, and the app must
		// treat it as a failed login with the same toast.
		backend.http("login", q -> Reply.ok("<html>系统维护中</html>"));
		Activity start = login("demo", "123456", false);
		waitFor(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void theMenuOpensMoreWhoseEntriesOpenProfileAboutAndLogin() {
		Activity settings = Robolectric.buildActivity(terminalsetActivity.class).setup().get();
		// Opening More goes through the options menu item of terminalsetActivity, not a button.
		shadowOf(settings).clickMenuItem(R.id.gengduo);
		Intent more = shadowOf(settings).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());

		// Building the screen from the captured intent gives MoreActivity the same extras the menu
		// sent.
		Activity screen = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
		screen.findViewById(R.id.gerenshezhi).performClick();
		assertEquals(PersonActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.guanyu).performClick();
		Intent about = shadowOf(screen).getNextStartedActivity();
		assertEquals(WithActivity.class.getName(), about.getComponent().getClassName());
		Activity with = Robolectric.buildActivity(WithActivity.class, about).setup().get();
		assertEquals("版本号:1.0", ((TextView) with.findViewById(R.id.banbenhao)).getText().toString());

		screen.findViewById(R.id.qiehuanyonghu).performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Switching user must close both earlier screens, not only the one that was clicked.
		assertTrue(settings.isFinishing() && screen.isFinishing());
	}

	@Test
	public void exitFinishesEveryScreen() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The two screens are built independently, so finishing both shows that exit reaches
		// screens other than its own.
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.tuichu).performClick();
		assertTrue(start.isFinishing() && more.isFinishing());
	}

	@Test
	public void theProfileShowsTheUserAndSavesChanges() {
		// The user id is set before the screen is built so the profile request is made for that
		// user.
		GhtApplication.configUtil.setUserid("1");
		Activity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		EditText name = (EditText) person.findViewById(R.id.name);
		// The profile fills asynchronously; an empty name means the reply has not been shown yet.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("1950-03-12", ((TextView) person.findViewById(R.id.birthday)).getText().toString());
		assertTrue(((RadioButton) person.findViewById(R.id.man)).isChecked());

		name.setText("王五");
		((RadioButton) person.findViewById(R.id.woman)).setChecked(true);
		person.findViewById(R.id.imageview_increase).performClick();
		// Saving ends by finishing the screen once the reply arrives, and the success toast is
		// checked after that.
		waitFor(person::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// A second PersonActivity loads the profile again, so matching name and gender prove the
		// change was stored rather than only displayed.
		Activity again = Robolectric.buildActivity(PersonActivity.class).setup().get();
		EditText shown = (EditText) again.findViewById(R.id.name);
		waitFor(() -> shown.getText().length() > 0);
		assertEquals("王五", shown.getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.woman)).isChecked());
	}
}
