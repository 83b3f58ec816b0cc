/*
 * A centered footer row with 20 pixels of padding above and below. It holds one text line that
 * setLoading switches between the idle prompt, shown at creation, and the loading text.
 */
package com.zalvivan.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FooterView extends LinearLayout {
	private TextView textView;

	public FooterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(0, 20, 0, 20);
		textView = new TextView(context);
		textView.setText("加载更多");
		addView(textView);
	}

	public void setLoading(boolean loading) {
		textView.setText(loading ? "正在加载..." : "加载更多");
	}
}
