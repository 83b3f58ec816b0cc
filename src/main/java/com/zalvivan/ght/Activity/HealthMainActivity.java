/*
 * Menu of the four kinds of health data: each button opens that kind's own main screen, and the
 * activity itself handles every click.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrario.cn.apis.R;

/**
 * 健康数据: 血压, 血糖, 血氧, 人体成分
 */
public class HealthMainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_main_activity);
		findViewById(R.id.presure_btn).setOnClickListener(this);
		findViewById(R.id.suger_btn).setOnClickListener(this);
		findViewById(R.id.oxy_btn).setOnClickListener(this);
		findViewById(R.id.body_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the four buttons registered in onCreate reach here; each starts its screen with no
		// extras and asks for no result.
		switch (v.getId()) {
		case R.id.presure_btn:
			startActivity(new Intent(this, BloodpressuresMainActivity.class));
			break;
		case R.id.suger_btn:
			startActivity(new Intent(this, BloodSugerMainActivity.class));
			break;
		case R.id.oxy_btn:
			startActivity(new Intent(this, BloodOxygenMainActivity.class));
			break;
		case R.id.body_btn:
			startActivity(new Intent(this, BodyComositionsMainActivity.class));
			break;
		}
	}
}
