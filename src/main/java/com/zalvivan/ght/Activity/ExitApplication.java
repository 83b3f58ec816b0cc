/*
 * Keeps one process-wide list of screens that registered themselves, so a single call can close
 * them together. exit finishes each screen in the order it was added, then empties the list so a
 * later exit starts fresh.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * @记录已打开的界面, 退出时全部关闭
 */
public class ExitApplication {
	private static ExitApplication instance = new ExitApplication();
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
