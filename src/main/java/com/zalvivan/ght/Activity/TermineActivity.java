/*
 * Shows the terminals bound to the logged-in user in a list. Tapping a row opens that terminal's
 * detail screen, and a long-press unbinds it. Every onResume clears the list, shows a spinner and
 * starts a thread that fetches page 1 with up to ten terminals. The reply travels as a Bundle
 * string to handle, which parses it into ZhongDuan rows and refreshes MyAdapter. Unbinding runs on
 * another thread that posts to terminalDeleteByUser and passes the status code to handle2, which
 * removes the row only on 200. The options menu switches to sibling screens and finishes this one.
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
import android.view.Menu;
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
import com.zalvivan.ght.map.activity.ProtectiveCircleActivity;
import com.zalvivan.ght.map.activity.TrackUtilActivity;
import com.zalvivan.ght.object.ZhongDuan;
import com.zalvivan.ght.parser.TerminalInfoParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TermineActivity extends Activity {

	private ImageView imageview_return, imageview_increase;
	private ListView listview;
	/**
	 * Backing list for MyAdapter; its indexes are the row positions used by item clicks and the
	 * context menu. It is emptied on every onResume and refilled by handle on the main thread.
	 */
	private List<ZhongDuan> data;
	private MyAdapter adapter;
	// 操作数据进度条对话框
	private ProgressDialog mAlertDialog;

	@Override
	protected void onResume() {
		super.onResume();
		// handle appends parsed rows rather than replacing the list, so clearing first keeps rows
		// from doubling when returning from AddTermineActivity or the detail screen.
		data.clear();
		adapter.notifyDataSetChanged();
		initProgressDialog();
		processThread();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhongduanset);
		ExitApplication.getInstance().addActivity(this);
		// Created before the first onResume, because processThread and the unbind thread both read
		// the user id from it.
		util = new ConfigUtil(getApplicationContext());
		data = new ArrayList<ZhongDuan>();
		listview = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(TermineActivity.this,
						termineDetailActivity.class);
				// arg2 is the clicked position, which indexes data directly because MyAdapter maps
				// positions to list indexes one to one.
				i.putExtra("imei", data.get(arg2).getImei());
				startActivity(i);
			}
		});
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_increase = (ImageView) findViewById(R.id.imageview_increase);
		// Swaps the button background on press and release; returning false lets the click
		// listener set below still receive the tap.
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
		imageview_increase.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_increase
							.setBackgroundResource(R.drawable.xinzeng_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_increase.setBackgroundResource(R.drawable.add);
				}
				return false;
			}
		});
		imageview_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				TermineActivity.this.finish();
			}
		});
		imageview_increase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only page 1 with a page size of 10 is fetched, so data holds at most ten rows.
				// With ten rows, size 10 > 9 blocks adding; with nine rows, AddTermineActivity
				// opens.
				if (data.size() > 9) {
					Toast.makeText(TermineActivity.this.getApplicationContext(),
							"事件提醒不能超过10个", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(TermineActivity.this,
							AddTermineActivity.class);
					TermineActivity.this.startActivity(i);
				}
			}
		});
		listview.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				// The only item, with id 0. onContextItemSelected never checks the id, so
				// selecting it always runs the unbind.
				menu.add(0, 0, 0, "解除终端");
			}
		});
	}

	/**
	 * Fetches the user's terminals off the main thread. A non-null reply goes to handle as what 0,
	 * with the text under "msg"; a null reply goes as what 2. An exception only dismisses the
	 * spinner, so the list stays empty and no message is shown.
	 */
	private void processThread() {
		new Thread() {
			@Override
			public void run() {
				try {
					String msg = GhtApplication.mWebService
							.getRequest(GhtApplication.mWebService.URL
									+ "userTerminal?page=1&pageSize=10&userid="
									+ util.getUserid());
					// Dismissed before the reply is handed over, so the spinner is gone in both
					// the success and the null-reply case.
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
					mAlertDialog.dismiss();
				}
			}
		}.start();
	}

	private ConfigUtil util;
	/**
	 * Holds the last parsed reply; each inner list supplies index 0 and index 1 as the two
	 * ZhongDuan constructor arguments.
	 */
	List<ArrayList<String>> m_list = null;
	/**
	 * Runs on the main thread, so the list and adapter are changed only here. what 0 parses the
	 * reply bytes and appends one ZhongDuan per parsed row, notifying the adapter only when the
	 * parser returned a list. A parse exception leaves data unchanged. what 2 shows a
	 * network-failure toast, and what 1 is ignored.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String content = msg.getData().getString("msg");
				TerminalInfoParser parser = new TerminalInfoParser();
				try {
					m_list = parser.parseImeiandNickName(new ByteArrayInputStream(
							content.getBytes()));
					if (m_list != null) {
						for (int i = 0; i < m_list.size(); i++) {
							data.add(new ZhongDuan(m_list.get(i).get(0), m_list
									.get(i).get(1)));
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				break;
			case 2:
				mAlertDialog.dismiss();
				Toast.makeText(TermineActivity.this.getApplicationContext(),
						"网络故障，获取失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Creates and shows a new indeterminate spinner each time it is called; the worker threads or
	 * handlers dismiss it.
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
	 * Unbinds the long-pressed terminal. A worker thread reads the row position from the menu
	 * info, and XMLUtil builds the request body from that row's IMEI and the user id. The POST
	 * status goes to handle2 as what 0 with the code and the position, or as what 1 when
	 * postRequest returns -1. The position travels along so handle2 can drop that exact row.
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
					XMLUtil xmlutil = new XMLUtil(getApplicationContext());
					String s = xmlutil.relieveTermine(
							data.get(selectedPosition).getImei(),
							util.getUserid());

					System.out.println("*****终端"
							+ data.get(selectedPosition).getImei());
					System.out.println("*****终端" + util.getUserid());
					System.out.println("*****终端" + s);
					int msg = GhtApplication.mWebService
							.postRequest(GhtApplication.mWebService.URL
									+ "terminalDeleteByUser", s, false);
					if (msg != -1) {
						Date d = new Date();
						Message m = Message.obtain();
						Bundle b = new Bundle();
						m.what = 0;
						b.putInt("msg", msg);
						b.putInt("selectedPosition", selectedPosition);
						m.setData(b);
						handle2.sendMessage(m);
					} else {
						Date d = new Date();
						Message m = Message.obtain();
						m.what = 1;
						handle2.sendMessage(m);
					}
				} catch (Exception e) {
					mAlertDialog.dismiss();
				}
			}
		}.start();
		// Returns immediately while the thread keeps running; the result arrives later through
		// handle2.
		return super.onContextItemSelected(item);
	}

	/**
	 * what 0 dismisses the spinner and removes the stored position only when the code is 200: a
	 * 200 for position 3 removes data[3] and refreshes the list. Any other code leaves the list as
	 * it is and shows a failure toast. what 1 means postRequest returned -1.
	 */
	Handler handle2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle b = msg.getData();
				int result = b.getInt("msg");
				mAlertDialog.dismiss();
				if (result == 200) {
					data.remove(b.getInt("selectedPosition"));
					Toast.makeText(TermineActivity.this.getApplicationContext(),
							"解除成功", Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(TermineActivity.this.getApplicationContext(),
							"解除失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				mAlertDialog.dismiss();
				Toast.makeText(TermineActivity.this.getApplicationContext(),
						"网络故障，解除失败", Toast.LENGTH_LONG).show();
				break;
			case 2:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adapts data directly: count, items and ids all come from list positions. A recycled
	 * convertView is reused, so the row layout is inflated only when none is handed back.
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
						R.layout.zhongduanset_listview, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView id = (TextView) convertView.findViewById(R.id.id);
			name.setText(data.get(position).getNickName());
			return convertView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menus5, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each entry opens its screen and finishes this one, so the new screen takes this one's place
	 * in the back stack. zhujiemian only finishes, which returns to the screen beneath.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.guiji:
			intent = new Intent(this, TrackUtilActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.fanghuquan:
			intent = new Intent(this, ProtectiveCircleActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.shijiantixing:
			intent = new Intent(this, EventremindActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.zhongduanshezhi:
			intent = new Intent(this, terminalsetActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.gengduo:
			intent = new Intent(this, MoreActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.zhujiemian:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
