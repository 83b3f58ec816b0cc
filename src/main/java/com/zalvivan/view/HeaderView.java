package com.zalvivan.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-to-refresh header: an inner vertical layout holds a state line and a last-update line. It
 * is added at height zero, so it starts hidden and grows as setHeaderViewHeight is called.
 * setState stores the state and shows the matching prompt, and setTime stamps the current minute.
 */
public class HeaderView extends LinearLayout {
	private LinearLayout linearLayout;
	private TextView stateText;
	private TextView timeText;
	/** 0 idle, 1 release to refresh, 2 refreshing */
	private byte STATE = 0;

	public HeaderView(Context context) {
		super(context);
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(VERTICAL);
		linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		stateText = new TextView(context);
		stateText.setText("下拉刷新");
		timeText = new TextView(context);
		linearLayout.addView(stateText);
		linearLayout.addView(timeText);
		addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public byte getSTATE() {
		return STATE;
	}

	public void setState(byte state) {
		STATE = state;
		// Any state other than 0 or 1 shows the refreshing text.
		stateText.setText(state == 0 ? "下拉刷新" : state == 1 ? "松开刷新" : "正在刷新...");
	}

	public int getHeadHeight() {
		// This returns the last height set through the layout params, not the measured height.
		return linearLayout.getLayoutParams().height;
	}

	public void setHeaderViewHeight(int height) {
		// Negative heights are clamped to 0, so a value of -30 collapses the header instead of
		// failing. requestLayout is needed because editing the params object in place does not
		// trigger a new layout.
		linearLayout.getLayoutParams().height = Math.max(height, 0);
		linearLayout.requestLayout();
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public void setTime() {
		timeText.setText("最后更新: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
}
