/*
 * Shows a list of blood sugar records for this device's IMEI. `onCreate` loads the first 100
 * records on a background thread. The search button opens `HealthUtilActivity` for a time range,
 * and the result starts a `SugarsThread` with a filtered URL. Both threads parse the response with
 * `BloodSugarParser` and post the batch to `handler`. Each batch is tagged with the search number
 * taken when its thread was created. The handler appends a batch to the adapter's list only if
 * that number still equals `mSearch`, so results from superseded searches are dropped.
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

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Adapter.BloodSugarAdapter;
import com.zalvivan.ght.info.BloodSugarInfo;
import com.zalvivan.ght.parser.BloodSugarParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class SugarBlood_DataListActivity extends Activity implements
		View.OnClickListener {
	private final String mBaseUrl = "http://service.example:9080/ilove.webapi/bloodsugars";
	private List<BloodSugarInfo> mList;
	private ListView mDataListView;
	private BloodSugarAdapter mAdapter;
	private Button mSearchBtn;
	private ConfigUtil util;
	private ImageView imageview_return;
	/**
	 * Starts at 0 and is only changed in `onActivityResult`, on the main thread, which increments
	 * it once per accepted search.
	 */
	private int mSearch; // 第几次查询: 只显示最后一次的结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist_act);

		util = new ConfigUtil(this);

		initView();

		// The initial load captures `mSearch` (still 0 here) and requests page 1 of size 100 with
		// no time range.
		new Thread() {
			int search = mSearch;

			public void run() {
				String str = GhtApplication.mWebService
						.getRequest_veri(
								mBaseUrl + "?imei=" + util.getImei()
										+ "&page=1&pageSize=100", "user",
								"password");

				// A parse exception leaves `list` empty, so an empty batch is still posted and
				// adds nothing.
				if (str != null) {
					List<BloodSugarInfo> list = new ArrayList<BloodSugarInfo>();
					try {
						BloodSugarParser bloodsugar_parser = new BloodSugarParser();
						list = bloodsugar_parser
								.parseBloodSugarInfoList(new ByteArrayInputStream(
										str.getBytes()));

					} catch (Exception e) {
						e.printStackTrace();
					}
					// 列表只在主线程改动
					handler.obtainMessage(0, search, 0, list).sendToTarget();
				} else {
					// `handler` has no case for 1001, so a null response leaves the list
					// unchanged.
					handler.sendEmptyMessage(1001);
				}
			}
		}.start();

	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Example: the initial load is tagged 0. If the user finishes a search first,
				// `mSearch` becomes 1 and the list is cleared. When the late load then arrives
				// with `arg1` 0, it is skipped because 0 ≠ 1.
				if (msg.arg1 == mSearch)
					mList.addAll((List<BloodSugarInfo>) msg.obj);
				// This runs even for a skipped batch, which only redraws the unchanged list.
				mAdapter.notifyDataSetChanged();
				break;

			}
		};
	};

	public void initView() {
		mSearchBtn = (Button) this.findViewById(R.id.search_btn);
		mSearchBtn.setOnClickListener(this);
		mList = new ArrayList<BloodSugarInfo>();
		mAdapter = new BloodSugarAdapter(this, mList);
		mDataListView = (ListView) this.findViewById(R.id.data_listview);
		mDataListView.setAdapter(mAdapter);
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_return.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_return
							.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}

				return false;
			}
		});

		imageview_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}

		});

		mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mAdapter.setSelectItem(position);
			}
		});
	}

	/**
	 * Example: imei "123", "a", "b", 1, 100 gives `mBaseUrl` +
	 * "?imei=123&startTime=a&endTime=b&page=1&pageSize=100". The times are inserted exactly as
	 * given.
	 */
	public String getUrl(String imei, String start_time, String end_time,
			int page, int pageSize) {
		return mBaseUrl + "?imei=" + imei + "&startTime=" + start_time
				+ "&endTime=" + end_time + "&page=" + page + "&pageSize="
				+ pageSize;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only `resultCode` is checked, not `requestCode`. Clearing the list and incrementing
		// `mSearch` before the thread starts makes any batch still in flight stale.
		if (resultCode == 0 && data != null) {

			String start_time = data.getExtras().getString("time_start");
			String end_time = data.getExtras().getString("time_end");

			Log.d("DataListTest", "time_start = " + start_time);
			Log.d("DataListTest", "time_end = " + end_time);

			mList.clear();
			mAdapter.notifyDataSetChanged();
			mSearch++;

			new SugarsThread(getUrl(util.getImei(), start_time, end_time, 1,
					100)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn: {
			Intent intent = new Intent(this, HealthUtilActivity.class);
			intent.putExtra("type", 0);
			// `onActivityResult` expects extras named "time_start" and "time_end" in the returned
			// Intent.
			startActivityForResult(intent, 0);
			break;
		}
		}
	}

	/**
	 * Same fetch-and-post flow as the initial load, but with a given URL. `search` is captured
	 * when the thread is constructed in `onActivityResult`, after the increment.
	 */
	class SugarsThread extends Thread {
		String url = null;
		int search = mSearch;

		public SugarsThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			Log.d("DataListTest", "url === " + url);
			String result = GhtApplication.mWebService.getRequest_veri(url,
					"user", "password");

			if (result != null) {
				List<BloodSugarInfo> list = new ArrayList<BloodSugarInfo>();
				try {
					BloodSugarParser parser = new BloodSugarParser();
					list = parser
							.parseBloodSugarInfoList(new ByteArrayInputStream(
									result.getBytes()));

				} catch (Exception e) {
					e.printStackTrace();
				}

				// 列表只在主线程改动
				handler.obtainMessage(0, search, 0, list).sendToTarget();
			} else {
				handler.sendEmptyMessage(1001);
			}

		}
	}

}
