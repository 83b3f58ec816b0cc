/*
 * Lists the blood-pressure records stored for this device's IMEI. onCreate loads up to 100 records
 * in the background. The search button opens HealthUtilActivity for a time range, and the range
 * that comes back clears the list and starts a PressuresThread for it. Each worker copies mSearch
 * when it is created and sends it as arg1. The handler appends a result only when that copy still
 * equals mSearch, so results from an earlier query are dropped. mList is changed only on the main
 * thread.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Adapter.BloodPressuresAdapter;
import com.zalvivan.ght.info.BloodPressuresInfo;
import com.zalvivan.ght.parser.BloodPressuresParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 血压数据列表
 */
public class PressuresBlood_DataListActivity extends Activity implements View.OnClickListener {
	private final String mBaseUrl = "http://api.healthcare.example:9080/ilove.webapi/bloodpressures";
	private ListView mDataListView;
	private Button mSearchBtn;
	private BloodPressuresAdapter mAdapter;
	private List<BloodPressuresInfo> mList;
	private int mPage = 1;
	private int mPageSize = 10;
	private ImageView imageview_return;
	private ConfigUtil util;
	private int mSearch; // 第几次查询: 只显示最后一次的结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.datalist_act);
		util = new ConfigUtil(PressuresBlood_DataListActivity.this);
		initView();
		new Thread() {
			// Field initialisers run when the thread object is built on the main thread, so this
			// captures mSearch (0 here) before run() starts.
			int search = mSearch;

			public void run() {
				// The first load has no time range and asks for page 1 with pageSize 100.
				String result  = GhtApplication.mWebService.getRequest_veri(mBaseUrl + "?imei=" + util.getImei() + "&page=1&pageSize=100","user","password");
				
				if (result != null) {
					BloodPressuresParser parser = new BloodPressuresParser();
					List<BloodPressuresInfo> list = new ArrayList<BloodPressuresInfo>();
					try {
						// If parsing throws, the empty list is still sent, so the screen just
						// shows no new rows.
						list = parser.parseBloodPressuresList(new ByteArrayInputStream(result.getBytes()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 列表只在主线程改动
					handler.obtainMessage(0, search, 0, list).sendToTarget();
				}else {
					// The handler has no case for 1001, so a failed request leaves the list
					// unchanged.
					handler.sendEmptyMessage(1001);
				}
			};
		}.start();

	}

	/**
	 * With imei "A", times "s" and "e", page 1 and pageSize 100 this appends
	 * "?imei=A&startTime=s&endTime=e&page=1&pageSize=100" to mBaseUrl.
	 */
	public String getUrl(String imei, String start_time, String end_time, int page, int pageSize) {
		String url = mBaseUrl + "?imei=" + imei + "&startTime=" + start_time + "&endTime=" + end_time + "&page=" + page + "&pageSize="
				+ pageSize;
		return url;
	}

	public void initView() {

		((TextView) findViewById(R.id.title_tv)).setText("血压数据列表");

		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mSearchBtn.setOnClickListener(this);

		mList = new ArrayList<BloodPressuresInfo>();
		// The adapter shares mList, so changing the list and calling notifyDataSetChanged is what
		// updates the rows.
		mAdapter = new BloodPressuresAdapter(PressuresBlood_DataListActivity.this, mList);

		mDataListView = (ListView) findViewById(R.id.data_listview);
		mDataListView.setAdapter(mAdapter);
		imageview_return=(ImageView)findViewById(R.id.imageview_return);
		imageview_return.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				// Returning false lets the click listener below still receive the tap after the
				// image swap.
				return false;
			}
		});
		imageview_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSelectItem(position);
			}
		});
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					// A stale result is skipped, but the adapter is still told to refresh.
					if (msg.arg1 == mSearch)
						mList.addAll((List<BloodPressuresInfo>) msg.obj);
					mAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode 1 with data starts a ranged search; requestCode is not checked.
		if (resultCode == 1 && data != null) {
			// 时间查询血压数据记录
			String start_time = data.getExtras().getString("time_start");
			String end_time = data.getExtras().getString("time_end");
			// Clearing and bumping mSearch before creating the thread means the new worker
			// captures the new value. For example, if the first load (captured 0) returns after
			// one search has set mSearch to 1, its rows are dropped.
			mList.clear();
			mAdapter.notifyDataSetChanged();
			mSearch++;
			new PressuresThread(getUrl(util.getImei(), start_time, end_time, 1, 100)).start();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.search_btn:
				// 血压查询
				intent = new Intent(PressuresBlood_DataListActivity.this, HealthUtilActivity.class);
				// Type 1 is the value sent with this blood-pressure search request.
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
				break;
		}
	}

	class PressuresThread extends Thread {
		String url = null;
		int search = mSearch;

		public PressuresThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			Log.d("DevTest","url === " + url);
			String result  = GhtApplication.mWebService.getRequest_veri(url,"user","password");
			
			if (result != null) {
				BloodPressuresParser parser = new BloodPressuresParser();
				List<BloodPressuresInfo> list = new ArrayList<BloodPressuresInfo>();
				try {
					list = parser.parseBloodPressuresList(new ByteArrayInputStream(result.getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 列表只在主线程改动
				handler.obtainMessage(0, search, 0, list).sendToTarget();
			}else {
				handler.sendEmptyMessage(1001);
			}
		}
	}
}
