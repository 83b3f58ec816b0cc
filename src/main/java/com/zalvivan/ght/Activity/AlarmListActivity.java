/*
 * Shows a scrolling list of alarm events. On create, a worker thread fetches the first page of
 * alerts over HTTP, and MyHandler parses it on the UI thread into mEventList, which MyAdapter
 * draws. New-alarm intents and pull-to-refresh fetch unread alarms through a keyed web-service
 * call, store them in the database and flag each one on the server. Load-more requests the next
 * page and skips events already shown. Worker threads and the handler share mEventList,
 * mNewAlarmCount, page, mCount and url, and every list change reaches the screen through
 * MyHandler.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.dbhelper.DatabaseDao;
import com.zalvivan.ght.map.activity.AlarmInforDemoActivity;
import com.zalvivan.ght.object.Event;
import com.zalvivan.ght.object.ListEvent;
import com.zalvivan.ght.parser.AlarmParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GHTUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.view.CustomListView;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlarmListActivity extends Activity {

	/**
	 * Custom list with a pull-to-refresh callback and a load-more footer; the click handlers
	 * subtract one from the reported position before indexing mEventList.
	 */
	private CustomListView myListView;
	private MyAdapter mAdapter;
	// 列表显示的报警数据
	private ArrayList<Event> mEventList;
	// 数据库操作类
	private DatabaseDao mDao;
	// 未读的报警数量
	private int mNewAlarmCount = 0;
	// 数据库数据位置
	private int mDataBasePosition = 0;
	/**
	 * Values for Message.what posted from worker threads to MyHandler; the two OK codes carry
	 * either a raw response under the "result" bundle key or a List<Event> in obj.
	 */
	private static final int GET_DATA_OK = 0;
	private static final int GET_DATA_ERROR = 1;
	private static final int GET_NOMORE_DATA = 2;
	private static final int GET_MORE_DATA_OK = 3;
	private static final int GET_MORE_DATA_ERROR = 4;
	
	/**
	 * Sent as the value of the "wsdl" key to choose the remote operation; GETALEARTLIST plays the
	 * same role for getAlertList.
	 */
	private static final String UPDATEALARM = "addAlarmFlag";
	/**
	 * Used both as the HTTP page size and as the most unread alarms fetched in one keyed call.
	 */
	private static final int PAGESIZE = 10;
	/**
	 * Sent as the "flag" argument ("0") when asking for unread alerts.
	 */
	private static final int FLAG_NOT_READ = 0;
	private static final String GETALEARTLIST = "sendMessageWithAlertList";
	private ImageView mImageview_return;
	ProgressDialog waitDialog;
	/**
	 * One-based index of the last HTTP page requested; getMoreDataThread raises it before a
	 * request and lowers it again when that page is not obtained.
	 */
	private int page = 1;
	/**
	 * Total alert count reported by the server; setFootViewVisable compares it with the list size.
	 */
	private int mCount = 0;
	/**
	 * Built from user id, page and PAGESIZE, rebuilt by getMoreDataThread, and also overwritten
	 * with the "next-archive" link from each parsed page.
	 */
	private String url = null;
	/**
	 * MyHandler keeps the activity through a WeakReference; list and dialog updates from worker
	 * threads are posted through it.
	 */
	private MyHandler handler = new MyHandler(this);
	private ConfigUtil configUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarm_new_actvity);
		configUtil = new ConfigUtil(this);
		// With page 1 and PAGESIZE 10 this asks for the first ten alerts of the configured user
		// id.
		url = "http://portal.example/ght/httpApi/alerts?userId="+configUtil.getUserid()+"&page="+page+"&pageSize="+PAGESIZE;
		
		initView();
		initWaitDialog();
		// 实例化数据库操作类实例化
		mDao = new DatabaseDao(this);
		mEventList = new ArrayList<Event>();
		// onCreate only stores this count; the fetches that use it run in onNewIntent and
		// pull-to-refresh.
		mNewAlarmCount = getIntent().getExtras().getInt("alarm_num");
		// The request runs off the UI thread; on success obj stays null, so the handler treats the
		// bundled string as a page to parse.
		new Thread(){
			public void run() {
				String result = GhtApplication.mWebService.getRequest(url);
				if (result != null) {
					Message msg = Message.obtain();
					msg.what = GET_DATA_OK;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(GET_DATA_ERROR);
				}
			};
		}.start();
		
		// The adapter reads mEventList directly, which stays empty until the handler adds the
		// first results.
		mAdapter = new MyAdapter();
		myListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Landylitest", "AlarmListActivity onResume Execute!");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("Landylitest", "onNewIntent executed!");
		// The shown list is replaced, not merged: after this it holds only the database rows
		// posted by the branches below, or nothing if the count is zero.
		if (mEventList!=null) {
			mEventList.clear();
		}
		boolean isNewAlarms = intent.getExtras().getBoolean("isNewAlarm");
		Log.d("Landylitest", "onNewIntent isNewAlarms === "+isNewAlarms);
		mNewAlarmCount = intent.getExtras().getInt("alarm_num");
		Log.d("Landylitest", "onNewIntent mNewAlarmCount  ===="+mNewAlarmCount);
		// Example: with 23 unread, this branch fetches 10 and leaves 13; the later pull-to-refresh
		// takes 10 more, then the other branch takes the last 3.
		if (mNewAlarmCount >= PAGESIZE) {
			showLoadWait();
			new Thread() {
				@Override
				public void run() {
					// The offset is always "0"; each alarm returned is then flagged through
					// updateAlarmFlag, one request per event.
					String msg = getAlertList(
							GhtApplication.configUtil.getUsername(), "0",
							PAGESIZE + "", FLAG_NOT_READ + "");
					if (msg != null && !msg.equals("fail")) {

						List<Event> tmpList = parserAlarmList(msg);
						mDao.insertAllEvents(tmpList);
						for (Event event : tmpList) {
							updateAlarmFlag(
									event.getEvent_id(),
									GhtApplication.configUtil.getUsername());
						}
						mNewAlarmCount = mNewAlarmCount - PAGESIZE;
						mDataBasePosition = PAGESIZE;
						// No bundle is set, so the handler reads a null "result";
						// result.getBytes() then throws inside getAlertListNew's try, it returns
						// null, and only these database rows are added.
						handler.obtainMessage(GET_DATA_OK, mDao.findAllEvent(0, PAGESIZE)).sendToTarget();
					} else {
						handler.sendEmptyMessage(GET_DATA_ERROR);
					}
				}

			}.start();

		} else if (mNewAlarmCount > 0) {
			showLoadWait();
			new Thread() {
				@Override
				public void run() {
					String msg = getAlertList(
							GhtApplication.configUtil.getUsername(), "0",
							mNewAlarmCount + "", FLAG_NOT_READ + "");
					Log.d("Landylitest", "msg44444444 ====== "+msg);
					if (msg != null && !msg.equals("fail")) {

						List<Event> tmpList = parserAlarmList(msg);
						mDao.insertAllEvents(tmpList);
						for (Event event : tmpList) {
							String ret = updateAlarmFlag(
									event.getEvent_id(),
									GhtApplication.configUtil.getUsername());
							Log.d("Landylitest", "update id = "+event.getEvent_id()+"****return value = "+ret);
						}
						mNewAlarmCount = 0;
						mDataBasePosition = PAGESIZE;
						handler.obtainMessage(GET_DATA_OK, mDao.findAllEvent(0, PAGESIZE)).sendToTarget();
					} else {
						handler.sendEmptyMessage(GET_DATA_ERROR);
					}
				}

			}.start();
		}
		// A fresh adapter over the same cleared list makes the view redraw without a separate
		// notify.
		mAdapter = new MyAdapter();
		myListView.setAdapter(mAdapter);
	}
	private void initView() {
		mImageview_return = (ImageView) findViewById(R.id.imageview_return);
		mImageview_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlarmListActivity.this.finish();
			}
		});
		// Swaps the back image for a pressed look on down and restores it on up; returning false
		// lets the click listener still run.
		mImageview_return.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mImageview_return
							.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if ((event.getAction() == MotionEvent.ACTION_UP)) {
					mImageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				return false;
			}
		});

		myListView = (CustomListView) findViewById(R.id.alarmlist);
		// 刷新事件
		myListView.setonRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 拉动刷新的时候走子线程取数据
				Log.d("Landylitest", "onRefresh mNewAlarmCount ==== "+mNewAlarmCount);
				new Thread() {
					public void run() {
						// 判断是否是新报警
						// 判断是否有新的报警，是否还要继续刷新
						if (mNewAlarmCount > 0 && mNewAlarmCount >= PAGESIZE) {
							String msg = getAlertList(
									GhtApplication.configUtil.getUsername(),
									"0", PAGESIZE + "", FLAG_NOT_READ + "");
							if (msg != null && !msg.equals("fail")) {

								List<Event> tmpList = parserAlarmList(msg);
								mDao.insertAllEvents(tmpList);
								for (Event event : tmpList) {
									updateAlarmFlag(
											event.getEvent_id(),
											GhtApplication.configUtil
													.getUsername());
								}

								// Example: 13 leaves 3, so the next refresh takes the branch below
								// and asks for exactly 3.
								mNewAlarmCount = mNewAlarmCount - PAGESIZE;
								// 通过handler回到UI线程更新列表
								handler.obtainMessage(GET_MORE_DATA_OK, tmpList).sendToTarget();
							} else {
								handler.sendEmptyMessage(GET_MORE_DATA_ERROR);
							}
						} else if (mNewAlarmCount > 0
								&& mNewAlarmCount < PAGESIZE) {
							String msg = getAlertList(
									GhtApplication.configUtil.getUsername(),
									"0", mNewAlarmCount + "", FLAG_NOT_READ+ "");
							Log.d("Landylitest", "onRefresh 小于10条数据加载条数 ====" + mNewAlarmCount);
							if (msg != null && !msg.equals("fail")) {
								List<Event> tmpList = parserAlarmList(msg);
								mDao.insertAllEvents(tmpList);
								for (Event event : tmpList) {
									updateAlarmFlag(
											event.getEvent_id(),
											GhtApplication.configUtil
													.getUsername());
								}
								mNewAlarmCount = 0;
								// 通过handler回到UI线程更新列表
								handler.obtainMessage(GET_MORE_DATA_OK, tmpList).sendToTarget();
							} else {
								handler.sendEmptyMessage(GET_MORE_DATA_ERROR);
							}
						} else if (mNewAlarmCount <= 0) {
							// 下拉刷新没有新的报警 直接关闭刷新
							handler.sendEmptyMessage(GET_NOMORE_DATA);
						}
					};
				}.start();
			}
		});
		// 加载更多事件
		myListView.setonLoadListener(new CustomListView.OnLoadListener() {

			@Override
			public void onLoad() {
				getMoreDataThread();
			}
		});

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The extras copy the event's fields so the detail screen needs no database
				// lookup.
				Intent i = new Intent(AlarmListActivity.this,
						AlarmInforDemoActivity.class);
				i.putExtra("devicename",
						mEventList.get(position - 1).getEvent_devicename());
				i.putExtra("time", mEventList.get(position - 1).getEvent_time());
				i.putExtra("title", mEventList.get(position - 1).getEvent_title());
				i.putExtra("content", mEventList.get(position - 1).getEvent_content());
				i.putExtra("longitude", mEventList.get(position - 1).getLongitude());
				i.putExtra("latitude", mEventList.get(position - 1).getLatitude());
				i.putExtra("id", mEventList.get(position - 1).getEvent_id());
				startActivity(i);
			}
		});

		myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				// Confirming deletes the row by event id first, then removes the same item from
				// the list and redraws.
				new AlertDialog.Builder(AlarmListActivity.this)
						.setTitle("是否删除报警信息？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										mDao.deleteById(mEventList.get(
												position - 1).getEvent_id());
										mEventList.remove(position - 1);
										mAdapter.notifyDataSetChanged();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
				return true;
			}
		});
	}

	public void getMoreDataThread(){
		new Thread() {
			@Override
			public void run() {
				// The page is raised before the request so the URL names the next page; a failed
				// request puts it back so the next load-more asks for the same page.
				page+=1;
				url = "http://portal.example/ght/httpApi/alerts?userId="+configUtil.getUserid()+"&page="+page+"&pageSize="+PAGESIZE;
				String result = GhtApplication.mWebService.getRequest(url);
				if (result != null) {
					Message msg = Message.obtain();
					msg.what = GET_MORE_DATA_OK;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					// 这一页没有取到, 下次再取
					page-=1;
					handler.sendEmptyMessage(GET_MORE_DATA_ERROR);
				}
			};
		}.start();
	}
	
	/**
	 * Reads mEventList live; each change to that list in this code is followed by
	 * notifyDataSetChanged or by setting a new adapter.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mEventList.size();
		}

		@Override
		public Object getItem(int position) {

			return mEventList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates baojing_listview only for new
			// rows.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.baojing_listview, null);
			}
			TextView event_title = (TextView) convertView
					.findViewById(R.id.event_title);
			TextView event_name = (TextView) convertView
					.findViewById(R.id.event_name);
			TextView event_time = (TextView) convertView
					.findViewById(R.id.event_time);
			
			event_name.setText(mEventList.get(position)
					.getEvent_devicename());
			event_title.setText(mEventList.get(position).getEvent_title());
			event_time.setText(mEventList.get(position).getEvent_time());
			return convertView;
		}
	}

	public void setFootViewVisable() {

		GHTUtil.Debug("size === "+mEventList.size()+"****mCount ==== "+mCount);
		// Example: with mCount 25, 20 shown items keep the footer and 30 remove it; before any
		// page is parsed mCount is 0, so the footer is removed even for an empty list.
		if (mEventList.size() >= mCount) {
			myListView.setMoreVisable(View.GONE);
			myListView.removeFooterView(myListView.getFooterView());
		} else {
			myListView.setMoreVisable(View.VISIBLE);
		}
	}

	/**
	 * @param loginName
	 *            :平台账号
	 * @param startPos
	 *            :起始位置
	 * @param endPos
	 *            :结束位置
	 * @param flag
	 *            :标记
	 */
	public String getAlertList(String loginName, String startPos,
			String endPos, String flag) {
		Log.d("Landylitest", "loginName ===" + loginName
				+ "****** startPos === " + startPos + "****endPos ===" + endPos
				+ "****flag ====" + flag);
		// Keys and values are parallel lists matched by index; the first pair names the remote
		// operation.
		List<String> key = new ArrayList<String>();
		List<String> value = new ArrayList<String>();
		key.add("wsdl");
		key.add("loginName");
		key.add("startPos");
		key.add("endPos ");
		key.add("flag");
		value.add(GETALEARTLIST);
		value.add(loginName);
		value.add(startPos);
		value.add(endPos);
		value.add(flag);
		String msg = GhtApplication.getAssessor(key, value);
		Log.d("Landylitest", "getAlertList msg = " + msg);
		// Only a real reply is unwrapped by getAreaFromXml; null or "fail" is returned unchanged,
		// and callers test for both.
		if (msg != null && !msg.equals("fail")) {
			msg = GhtApplication.getAreaFromXml(msg);

		}
		return msg;
	}
	
	/**
	 * 
	 * 方法功能：解析服务器返回的报警列表数据
	 * @param result
	 * @return
	 */
	public ListEvent getAlertListNew(String result){
		// Returns null when parsing throws, including a null result, because the exception is
		// caught and only printed.
		ListEvent list = null;
		AlarmParser parser = new AlarmParser();
		try {
			list = parser.parseList(new ByteArrayInputStream(result.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; list!=null&&i < list.getList().size(); i++) {
			Log.d("Landylitest", list.getList().get(i).toString());
		}
		return list;
	}
	/**
	 * @param msg
	 *            :以;分隔的报警记录，每条记录的字段以,分隔
	 * @return List<Event>
	 */
	public List<Event> parserAlarmList(String msg) {
		List<Event> list = new ArrayList<Event>();
		if (msg != null) {
			// Example: "a,b;c,d" gives two Events built from {"a","b"} and {"c","d"}; an empty
			// string gives one Event from {""}, while ";;" splits to no elements and gives an
			// empty list.
			String alarms[] = msg.split(";");
			int sum = alarms.length;
			if (sum > 0) {
				for (int i = 0; i < sum; i++) {
					list.add(new Event(alarms[i].split(",")));
				}
				return list;
			}
		}

		return list;
	}

	/**
	 * @param loginName
	 *            :平台账号
	 * @param alertId
	 *            :报警ID
	 * @return alertId为空时返回"0"，否则为服务器返回结果
	 */
	public String updateAlarmFlag(String alertId, String loginName) {
		String msg = "0";
		if (alertId != null && !alertId.equals("")) {
			Log.d("Landylitest", "updateAlarmFlag alertId  ==== " + alertId);
			List<String> key = new ArrayList<String>();
			List<String> value = new ArrayList<String>();
			key.add("wsdl");
			key.add("alertId");
			key.add("loginName");
			value.add(UPDATEALARM);
			value.add(alertId);
			value.add(loginName);
			msg = GhtApplication.getAssessor(key, value);
			if (msg != null && !msg.equals("fail")) {
				msg = GhtApplication.getAreaFromXml(msg);
			}
		}

		return msg;
	}

	
	public void initWaitDialog(){
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(this);
			// Not cancelable, so the user cannot close it while a fetch thread is running; it is
			// created once and reused.
			waitDialog.setCancelable(false);
			setWaitMsg("处理中，请稍候...");
		}
	}
	public void showLoadWait() {
		if (waitDialog != null) {
			waitDialog.show();
		}
	}
	public void setWaitMsg(String msg){
		if (waitDialog != null) {
			waitDialog.setMessage(msg);
		}
	}
	public void stopLoadWait() {
		if (waitDialog != null && waitDialog.isShowing()) {
			// Hiding keeps the dialog for the next showLoadWait; onStop dismisses it.
			waitDialog.hide();
		}
		
	}
	
  @Override
  protected void onStop() {
	  super.onStop();
	  if (waitDialog != null) {
		waitDialog.dismiss();
	  }
  }
  
	/**
	 * Inner class, so besides the weak reference it also reaches the outer fields mCount, url,
	 * page and myListView directly.
	 */
	class MyHandler extends Handler{
		WeakReference<AlarmListActivity> mActivity;
		MyHandler(AlarmListActivity activity){
			mActivity = new WeakReference<AlarmListActivity>(activity);
		}
			@Override
			public void handleMessage(android.os.Message msg) {
				AlarmListActivity theActivity = mActivity.get();
				switch (msg.what) {
				// Two forms arrive here: database rows in obj, or a raw page under "result";
				// either path redraws the list and updates the footer.
				case GET_DATA_OK:
					theActivity.stopLoadWait();
					if (msg.obj != null) {
						// 新推送的报警(子线程从数据库取出)
						theActivity.mEventList.addAll((List<Event>) msg.obj);
					}
					ListEvent list = theActivity.getAlertListNew(msg.getData().getString("result"));
					if(list!= null && list.getCount() != null){
						theActivity.mEventList.addAll(list.getList());
						// The server total drives the footer, and the next-archive link replaces
						// url.
						mCount = Integer.valueOf(list.getCount());
						url = list.getLinks().get("next-archive");
						theActivity.setFootViewVisable();
						theActivity.mAdapter.notifyDataSetChanged();
					}else{
						theActivity.setFootViewVisable();
						theActivity.mAdapter.notifyDataSetChanged();
					}
					break;
				case GET_DATA_ERROR:
					theActivity.stopLoadWait();
					Toast.makeText(theActivity.getBaseContext(), "获取网络数据失败",
							Toast.LENGTH_SHORT).show();
					break;
				case GET_NOMORE_DATA:

					Toast.makeText(theActivity.getBaseContext(), "没有更多的报警信息",
							Toast.LENGTH_SHORT).show();
					theActivity.myListView.onRefreshComplete();
					break;
				case GET_MORE_DATA_OK:
					// One message code serves both refresh and load-more, so both indicators are
					// closed.
					theActivity.stopLoadWait();
					// 通知listview加载完成
					myListView.onLoadComplete();
					myListView.onRefreshComplete();
					if (msg.obj != null) {
						// 下拉刷新的新报警: 遍历放到列表顶部; 不是分页结果, 不重算"加载更多"
						List<Event> tmpList = (List<Event>) msg.obj;
						for (int i = 0; i < tmpList.size(); i++) {
							// Inserting each at index 0 reverses the batch: [a, b, c] ends up with
							// c, b, a at the top.
							theActivity.mEventList.add(0, tmpList.get(i));
						}
						theActivity.mAdapter.notifyDataSetChanged();
						break;
					}
					ListEvent list1 = theActivity.getAlertListNew(msg.getData().getString("result"));
					if(list1 != null && list1.getCount() != null){
						// 下拉刷新放到顶部的报警已标为已读, 也排进了服务器的分页: 不重复加入
						for (Event event : list1.getList()) {
							// Compares event ids against every shown item; an event already placed
							// at the top by a refresh is not added twice.
							boolean shown = false;
							for (Event e : theActivity.mEventList) {
								shown = shown || event.getEvent_id().equals(e.getEvent_id());
							}
							if (!shown) {
								theActivity.mEventList.add(event);
							}
						}
						mCount = Integer.valueOf(list1.getCount());
						url = list1.getLinks().get("next-archive");
						theActivity.setFootViewVisable();
						theActivity.mAdapter.notifyDataSetChanged();
					}else{
						// 这一页没有取到, 下次再取
						page -= 1;
						theActivity.setFootViewVisable();
						theActivity.mAdapter.notifyDataSetChanged();
					}
					break;
				// Error on either refresh or load-more; both indicators are closed, since the
				// message does not say which one started it.
				case GET_MORE_DATA_ERROR:
					Toast.makeText(theActivity.getBaseContext(), "获取网络数据失败",
							Toast.LENGTH_SHORT).show();
					theActivity.myListView.onRefreshComplete();
					theActivity.myListView.onLoadComplete();
					break;
				}
			}
	}
	
}
