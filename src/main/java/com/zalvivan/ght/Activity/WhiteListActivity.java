/*
 * Lists the white-list contacts of the stored terminal IMEI with name and phone. Tapping an entry
 * opens a detail screen, and a long-press deletes it. Each onResume clears the list, shows a
 * spinner and fetches terminalWhitelist on a worker thread. The reply reaches handle on the main
 * thread, which either reports an empty list or swaps in the parsed list. Deletion posts to
 * terminalDelWhitelist with the IMEI and the entry id, and handle2 removes the row only when the
 * code is 200.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Xml.ParsingWhiteList;
import com.zalvivan.ght.object.WhiteList;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhiteListActivity extends Activity {

	private ImageView imageview_return, imageview_increase;
	private ListView listview;
	/**
	 * Reassigned as a whole by handle after parsing, so MyAdapter reads this field on every call
	 * rather than keeping its own reference.
	 */
	private List<WhiteList> data;
	private MyAdapter adapter;
	// 操作数据进度条对话框
	private ProgressDialog mAlertDialog;

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps old rows off screen during the reload, and leaves an empty list if
		// the reply later fails to parse.
		data.clear();
		adapter.notifyDataSetChanged();
		initProgressDialog();
		processThread();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.baimingdanset);
		data = new ArrayList<WhiteList>();
		util = new ConfigUtil(getApplicationContext());
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_increase = (ImageView) findViewById(R.id.imageview_increase);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(WhiteListActivity.this,
						WhiteListDetailActivity.class);
				// The row's name, phone and id travel as string extras so WhiteListDetailActivity
				// can show and act on that entry.
				String name = data.get(arg2).getName();
				String phone = data.get(arg2).getPhone();
				String id = data.get(arg2).getWhiteListId();
				i.putExtra("name", name);
				i.putExtra("phone", phone);
				i.putExtra("id", id);
				startActivity(i);
			}
		});
		listview.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				// The only item. onContextItemSelected ignores the item id, so selecting it always
				// runs the delete.
				menu.add(0, 0, 0, "删除白名单");
			}
		});
		imageview_increase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(WhiteListActivity.this,
						AddWhiteListActivity.class);
				startActivity(i);
			}
		});
		imageview_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WhiteListActivity.this.finish();
			}
		});
		imageview_return.setOnTouchListener(new OnTouchListener() {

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
		// Press and release swap the backgrounds; returning false keeps the click listener set
		// above working.
		imageview_increase.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_increase
							.setBackgroundResource(R.drawable.baocun_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_increase.setBackgroundResource(R.drawable.add);
				}
				return false;
			}
		});
	}

	/**
	 * Requests the white list for util's IMEI. A non-null reply becomes what 0, with the text
	 * under "msg"; a null reply becomes what 2. The spinner is dismissed once the request returns;
	 * an exception is only printed.
	 */
	private void processThread() {
		new Thread() {
			@Override
			public void run() {
				try {
					String msg = GhtApplication.mWebService
							.getRequest(GhtApplication.mWebService.URL
									+ "terminalWhitelist?imei="
									+ util.getImei());
					mAlertDialog.dismiss();
					if (msg != null) {
						Date d = new Date();
						Message m = Message.obtain();
						Bundle b = new Bundle();
						m.what = 0;
						b.putString("msg", msg);
						m.setData(b);
						handle.sendMessage(m);
					} else {
						Date d = new Date();
						Message m = Message.obtain();
						m.what = 2;
						handle.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	ConfigUtil util;
	/**
	 * what 0: a reply containing "errorSummary" is treated as an empty white list and only shows a
	 * toast. Otherwise the list from domWhiteList replaces data and the adapter refreshes. If
	 * parsing throws, data keeps the list cleared in onResume, so no rows show. what 2 dismisses
	 * the spinner and shows a network-failure toast.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String content = msg.getData().getString("msg");
				if (content.contains("errorSummary")) {
					Toast.makeText(WhiteListActivity.this.getApplicationContext(),
							"白名单列表为空", Toast.LENGTH_LONG).show();
				} else {
					ParsingWhiteList parsingWhiteList = new ParsingWhiteList();
					try {
						data = parsingWhiteList.domWhiteList(content);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				break;
			case 2:
				mAlertDialog.dismiss();
				Toast.makeText(WhiteListActivity.this.getApplicationContext(),
						"网络故障，获取失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Creates and shows a fresh indeterminate spinner on every call; the handlers or worker
	 * threads dismiss it.
	 */
	public void initProgressDialog() {
		mAlertDialog = new ProgressDialog(this);
		// 设置progressDialog 信息
		mAlertDialog.setMessage("正在操作中...");
		mAlertDialog.setIndeterminate(true);
		// 进度条的样式
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 显示dialog
		mAlertDialog.show();
	}

	/**
	 * Deletes the long-pressed entry. A worker thread reads the row position and posts an empty
	 * body to terminalDelWhitelist, with the IMEI and that row's id in the query. It sends handle2
	 * what 1 with the status code and position, or what 3 when postRequest returns -1. An
	 * exception only dismisses the spinner.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		initProgressDialog();
		new Thread() {
			@Override
			public void run() {
				try {
					AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item
							.getMenuInfo();
					int selectedPosition = menuInfo.position;
					int da = GhtApplication.mWebService
							.postRequest(GhtApplication.mWebService.URL
									+ "terminalDelWhitelist?imei="
									+ util.getImei() + "&id="
									+ data.get(selectedPosition)
											.getWhiteListId(), "", false);
					System.out.println("number*******="
							+ GhtApplication.mWebService.URL + "terminalDelWhitelist?imei="
									+ util.getImei() + "&id="
									+ data.get(selectedPosition)
											.getWhiteListId());
					if (da != -1) {
						Date d = new Date();
						Message m = Message.obtain();
						Bundle b = new Bundle();
						m.what = 1;
						b.putInt("number", da);
						b.putInt("selectedPosition", selectedPosition);
						m.setData(b);
						handle2.sendMessage(m);
					} else {
						Date d = new Date();
						Message m = Message.obtain();
						m.what = 3;
						handle2.sendMessage(m);
					}
				} catch (Exception e) {
					mAlertDialog.dismiss();
				}
			}
		}.start();
		return super.onContextItemSelected(item);
	}

	/**
	 * Uses different codes from handle: what 1 carries a result, what 3 a network failure. A 200
	 * removes the row at the stored position, so deleting position 2 of four rows leaves three.
	 * Any other code is reported as entry not found, and the list stays unchanged.
	 */
	Handler handle2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle b = msg.getData();
				int number = b.getInt("number");
				mAlertDialog.dismiss();
				if (number == 200) {
					data.remove(b.getInt("selectedPosition"));
					Toast.makeText(getApplicationContext(), "删除成功",
							Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "白名单没有找到",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，删除失败",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads data on every call, so the list swapped in by handle appears after
	 * notifyDataSetChanged. Each row shows the name in one TextView and the phone in the other,
	 * reusing convertView when one is given.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.baimingdanset_listview, null);
			}
			TextView name = (TextView) convertView
					.findViewById(R.id.list_live_content_time);
			TextView number = (TextView) convertView
					.findViewById(R.id.list_live_content_programm);
			name.setText(data.get(position).getName());
			number.setText(data.get(position).getPhone());
			return convertView;
		}
	}
}
