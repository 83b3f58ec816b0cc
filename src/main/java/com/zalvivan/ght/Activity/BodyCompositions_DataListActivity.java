/*
 * Lists this device's body-composition records and can query them again for a time range chosen on
 * another screen. onCreate binds the ListView to mAdapter over mList and starts a worker that
 * requests page 1 with 100 records. The search button opens HealthUtilActivity, and
 * onActivityResult starts a BodyCompositionsThread with a URL built by getUrl. Each worker posts
 * message 0 carrying its parsed list and the search number it captured, and handler appends that
 * list to mList on the main thread. mSearch counts the searches, so handler can drop replies that
 * belong to older queries.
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
import com.zalvivan.ght.Adapter.BodyComPostionsAdapter;
import com.zalvivan.ght.info.BodyCompositionInfo;
import com.zalvivan.ght.parser.BodyCompositionsParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GHTUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/** 数据列表页
 * 
 */
public class BodyCompositions_DataListActivity extends Activity implements View.OnClickListener{

	private List<BodyCompositionInfo> mList;
	private BodyComPostionsAdapter mAdapter;
	private ImageView imageview_return;
	private ListView mDataListView;
	private Button mSearchBtn;
	private final String mBaseUrl = "http://api.healthwatch.example:9080/ilove.webapi/bodycompositions";
	private ConfigUtil util;
	private int mPage = 1;
	private int mPageSize = 100;
	/**
	 * Starts at 0 for the first load. It is only changed on the main thread, in onActivityResult,
	 * and is compared in handler.
	 */
	private int mSearch; // 第几次查询: 只显示最后一次的结果
	
	Handler handler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// Example: the first load captures 0. If the user runs a search before that reply
				// arrives, mSearch becomes 1 and the late reply tagged 0 is dropped instead of
				// mixing into the new results.
				if(msg.arg1 == mSearch)
					mList.addAll((List<BodyCompositionInfo>) msg.obj);
				// Runs whether or not the list was appended.
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
	};


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datalist_act);
		util = new ConfigUtil(this);
		
		initView();
		
		//启动线程
		new Thread(){
			// This initializer runs on the main thread when the thread object is built, so it
			// captures the search number before run starts.
			int search = mSearch;

			@Override
			public void run() {
				String str = GhtApplication.mWebService.getRequest_veri(mBaseUrl +
						"?imei=" + util.getImei() +
						"&page=1" +
						"&pageSize=100",
						"user",
						"password");
				GHTUtil.Debug( "str ==== " + str );
				if(null != str){
					BodyCompositionsParser parser = new BodyCompositionsParser();
					List<BodyCompositionInfo> list = new ArrayList<BodyCompositionInfo>();
					try {
						// If parsing throws, list stays the empty ArrayList, and an empty result
						// is still posted.
						list = parser.parseBodyInfoList(new ByteArrayInputStream(str.getBytes()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.obtainMessage(0, search, 0, list).sendToTarget();//数据获取成功, 列表只在主线程改动
				}else{
					handler.sendEmptyMessage(1001);//数据获取失败
				}
			}
			
		}.start();
		

	}
	

	/**
	 * Joins the arguments in a fixed order. For example, imei "123", times "a" and "b", page 1 and
	 * size 100 give mBaseUrl + "?imei=123&startTime=a&endTime=b&page=1&pageSize=100".
	 */
	public String getUrl(String imei,String start_time,String end_time,int page,int pageSize){
		StringBuilder builder = new StringBuilder();
		builder.append(mBaseUrl)
			   .append("?")
			   .append("imei=").append(imei).append("&")
			   .append("startTime=").append(start_time).append("&")
			   .append("endTime=").append(end_time).append("&")
			   .append("page=").append(page).append("&")
			   .append("pageSize=").append(pageSize);
		return builder.toString();
	}
	
	
	public void initView(){
		((TextView)findViewById(R.id.title_tv)).setText("人体成分数据列表");
		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mSearchBtn.setOnClickListener(this);
		mList = new ArrayList<BodyCompositionInfo>();
		mAdapter = new BodyComPostionsAdapter(this, mList);
		mDataListView = (ListView) findViewById(R.id.data_listview);
		mDataListView.setAdapter(mAdapter);
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		
		
		//返回键
		imageview_return.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				return false;	
			}
		});
		
		//返回
		imageview_return.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the tapped position to the adapter; mList itself is not changed.
				mAdapter.setSelectItem(position);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on resultCode 1 with a non-null intent; the request code is not checked.
		if(resultCode == 1 && data != null){
			String start_time = data.getExtras().getString("time_start");
			String end_time = data.getExtras().getString("time_end");
			//清空本地数据
			mList.clear();
			mAdapter.notifyDataSetChanged();
			mSearch++;
			//启动线程
			new BodyCompositionsThread(getUrl(util.getImei(), start_time, end_time, 1, 100)).start();
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_btn:
			Intent intent2 = new Intent(BodyCompositions_DataListActivity.this,
					HealthUtilActivity.class);
			intent2.putExtra("type", 1);
			// Sends request code 1 and extra "type" 1; the chosen times come back in
			// onActivityResult as "time_start" and "time_end".
			startActivityForResult(intent2, 1);
			break;
		default:
			break;
		}
	}

	class BodyCompositionsThread  extends Thread{
		 
		String url = null;
		/**
		 * Captured when the thread is built in onActivityResult, after mSearch++, so it carries
		 * the new search number.
		 */
		int search = mSearch;
		
		 public BodyCompositionsThread(String url){
			 this.url = url;
		 }
		
		 
		@Override
		public void run() {
			super.run();
			Log.d("Debugtest", "url === " + url);
			String str = GhtApplication.mWebService.getRequest_veri(
					url,
					"user",
					"password");
			
			if(null != str){
				BodyCompositionsParser parser = new BodyCompositionsParser();
				List<BodyCompositionInfo> list = new ArrayList<BodyCompositionInfo>();
				try {
					list = parser.parseBodyInfoList(new ByteArrayInputStream(str.getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0, search, 0, list).sendToTarget();//数据获取成功, 列表只在主线程改动
			}else{
				handler.sendEmptyMessage(1001);//数据获取失败
			}
		}
		 
	 }
}
