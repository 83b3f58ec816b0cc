/*
 * Lets the user type a start and end time and returns both to the caller. The result code is the
 * caller's type extra, so the caller can check that the answer belongs to the query it started.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selrario.cn.apis.R;

/**
 * 健康数据查询时间段: 以调用者传入的 type 作为结果码返回 time_start, time_end
 */
public class HealthUtilActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_set);
		final EditText start_time = (EditText) findViewById(R.id.start_time);
		final EditText end_time = (EditText) findViewById(R.id.end_time);
		findViewById(R.id.settime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("time_start", start_time.getText().toString());
				intent.putExtra("time_end", end_time.getText().toString());
				// Text goes back exactly as typed, empty included; with no type extra the result
				// code is 0, the same value as Activity.RESULT_CANCELED.
				setResult(getIntent().getIntExtra("type", 0), intent);
				finish();
			}
		});
	}
}
