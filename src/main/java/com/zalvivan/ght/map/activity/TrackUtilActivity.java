/*
 * Collects the settings for a track playback and opens TrackActivity with them. onCreate picks the
 * imei, fills the two time fields with midnight of today and the current minute, and offers the
 * speeds 1X to 5X. Tapping a time field opens DateTimeActivity with the text that field shows, and
 * onActivityResult writes the returned text back into the field named by the request code. The
 * confirm button puts the two time strings, the imei and the speed position into one bundle for
 * TrackActivity.
 */
package com.zalvivan.ght.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.ExitApplication;
import com.zalvivan.ght.util.GhtApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 轨迹回放设置: 终端(Intent 的 imei, 否则地图上选中的), 开始/结束时间(DateTimeActivity), 速度 1X..5X
 */
public class TrackUtilActivity extends Activity {

	private TextView start_time, end_time;
	private Spinner speed_sp;
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_set);
		ExitApplication.getInstance().addActivity(this);

		// An "imei" extra in the launching intent wins; the stored configuration value is read
		// only when that extra is absent.
		imei = getIntent().getStringExtra("imei");
		if (imei == null) {
			imei = GhtApplication.configUtil.getImei();
		}

		// 默认: 今天 00:00 至现在 (yyyy-MM-dd HH:mm, 与 DateTimeActivity 相同)
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		// The first 11 characters are the date plus its trailing space, so a current value of
		// yyyy-MM-dd 14:35 gives a start of yyyy-MM-dd 00:00.
		start_time.setText(now.substring(0, 11) + "00:00");
		end_time.setText(now);
		start_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request codes 0 and 1 are how onActivityResult later tells which of the two
				// fields receives the picked time.
				pickTime(0, start_time);
			}
		});
		end_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickTime(1, end_time);
			}
		});

		speed_sp = (Spinner) findViewById(R.id.speed_sp);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ght_spinner,
				new String[] { "1X", "2X", "3X", "4X", "5X" });
		adapter.setDropDownViewResource(R.layout.ght_spinner3);
		speed_sp.setAdapter(adapter);

		findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TrackUtilActivity.this, TrackActivity.class);
				Bundle bundle = new Bundle();
				// Both times are sent as the displayed strings, so TrackActivity gets them in the
				// same yyyy-MM-dd HH:mm form the fields show.
				bundle.putString("time_start", start_time.getText().toString());
				bundle.putString("time_end", end_time.getText().toString());
				bundle.putString("imei", imei);
				// The position is sent, not the label: 0 stands for 1X and 4 for 5X.
				bundle.putInt("select_speed", speed_sp.getSelectedItemPosition());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		findViewById(R.id.imageview_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 打开时间选择, 从当前显示的时间开始
	private void pickTime(int requestCode, TextView time) {
		Intent intent = new Intent(this, DateTimeActivity.class);
		intent.putExtra("time", time.getText().toString());
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 取消时 data 为 null
		if (data != null) {
			(requestCode == 0 ? start_time : end_time).setText(data.getStringExtra("text_Time"));
		}
	}
}
