/*
 * Checks under Robolectric that the package's launcher intent opens StartActivity, and that a
 * login click with an account but an empty password is refused. Refused means a toast appears and
 * no new screen opens.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

	@Test
	public void launcherOpensLoginAndRefusesAnEmptyPassword() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selrario.cn.apis");
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		assertNotNull(start.findViewById(R.id.login_edit_account));
		((EditText) start.findViewById(R.id.login_edit_account)).setText("demo");
		((EditText) start.findViewById(R.id.login_edit_pwd)).setText("");
		start.findViewById(R.id.login_btn_login).performClick();
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		// Null means the click started no activity, so login stopped before leaving this screen.
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
