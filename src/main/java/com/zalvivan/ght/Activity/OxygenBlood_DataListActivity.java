/*
 * Lists blood oxygen records. onCreate loads the first 100 for the terminal, and the search button
 * asks HealthUtilActivity for a time range, whose answer starts a filtered load. Each load runs on
 * an OxygenThread that fetches and parses off the main thread, then posts the records to handler,
 * so mList only changes on the main thread. mSearch numbers the loads: each thread stamps its
 * result with the value current when it was built, and handler drops results with an old stamp.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Adapter.BloodOxygenAdapter;
import com.zalvivan.ght.info.BloodOxygenInfo;
import com.zalvivan.ght.parser.BloodOxygenParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 血氧数据列表
 */
public class OxygenBlood_DataListActivity extends Activity implements View.OnClickListener {
	private final String mBaseUrl = "http://api.health.example:9080/ilove.webapi/bloodoxygens";
	private BloodOxygenAdapter mAdapter;
	private List<BloodOxygenInfo> mList;
	private ConfigUtil util;
	private int mSearch; // 第几次查询: 只显示最后一次的结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist_act);
		util = new ConfigUtil(this);
		initView();
		new OxygenThread(mBaseUrl + "?imei=" + util.getImei() + "&page=1&pageSize=100").start();
	}

	/**
	 * The dates go into the query exactly as given; for example page 1 with pageSize 100 asks for
	 * the first hundred records in the range.
	 */
	public String getUrl(String imei, String start_time, String end_time, int page, int pageSize) {
		return mBaseUrl + "?imei=" + imei + "&startTime=" + start_time + "&endTime=" + end_time + "&page=" + page + "&pageSize="
				+ pageSize;
	}

	public void initView() {
		((TextView) findViewById(R.id.title_tv)).setText("血氧数据列表");
		findViewById(R.id.search_btn).setOnClickListener(this);
		mList = new ArrayList<BloodOxygenInfo>();
		mAdapter = new BloodOxygenAdapter(this, mList);
		ListView mDataListView = (ListView) findViewById(R.id.data_listview);
		mDataListView.setAdapter(mAdapter);
		findViewById(R.id.imageview_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter turns this row red and shows its delete icon.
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
					// Example: the initial load carries 0; if the user searches before it returns,
					// mSearch is 1, so the late reply is ignored and only the search results fill
					// the cleared list.
					if (msg.arg1 == mSearch)
						mList.addAll((List<BloodOxygenInfo>) msg.obj);
					mAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the result code HealthUtilActivity returns for the type 1 passed in onClick; a back
		// press gives code 0 with no data and is ignored.
		if (resultCode == 1 && data != null) {
			// 时间查询血氧数据记录
			mList.clear();
			mAdapter.notifyDataSetChanged();
			// Incremented before the thread is built, because OxygenThread copies mSearch when it
			// is constructed.
			mSearch++;
			new OxygenThread(getUrl(util.getImei(), data.getExtras().getString("time_start"),
					data.getExtras().getString("time_end"), 1, 100)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_btn:
				// 血氧查询
				Intent intent = new Intent(this, HealthUtilActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
				break;
		}
	}

	class OxygenThread extends Thread {
		String url = null;
		/**
		 * Read on the main thread when the thread object is created, not when it runs.
		 */
		int search = mSearch;

		public OxygenThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			String result = GhtApplication.mWebService.getRequest_veri(url, "user", "password");
			if (result != null) {
				List<BloodOxygenInfo> list = new ArrayList<BloodOxygenInfo>();
				try {
					// If parsing fails, the empty list is still posted, so the screen adds
					// nothing.
					list = new BloodOxygenParser().parseBloodOxygenList(new ByteArrayInputStream(result.getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 列表只在主线程改动
				handler.obtainMessage(0, search, 0, list).sendToTarget();
			} else {
				// what 1001 matches no case in handler, so a failed request changes nothing on
				// screen.
				handler.sendEmptyMessage(1001);
			}
		}
	}
}
