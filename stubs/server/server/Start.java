// The start command: runs the app under Robolectric as Android starts it, with the backend stand-in on the sample data.
package server;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Backend backend = new Backend(Paths.get(System.getProperty("ght.data", "stubs/server/sample.data")));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.start(0)));
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(first, launcher).setup().get();
		System.out.println("== " + first.getSimpleName());
		System.out.print(describe(screen.getWindow().getDecorView()));
		backend.stop();
	}

	/** The texts a person sees on a screen: one line per visible text, button or field. */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
			out.append(view.getClass().getSimpleName()).append(' ').append(id).append(": ").append(t.getText());
			if (t.getText().length() == 0 && t.getHint() != null) {
				out.append("(").append(t.getHint()).append(")");
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(describe(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
