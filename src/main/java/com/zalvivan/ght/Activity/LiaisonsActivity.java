/*
 * Shows and edits four contact phone numbers tied to this device's IMEI, using background threads
 * for network calls and a main-thread Handler for the results. On start, processThread fetches the
 * list, and Handler case 0 parses it into data and fills four text fields. The save icon sends all
 * four numbers at once through processThread2, while each confirm button sends a single slot
 * through processThread3. Workers report back only through the `what` codes 0–4 in handle, and
 * each network call has its own spinner dialog that is created before its thread starts.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Xml.ParsingLiaisons;
import com.zalvivan.ght.object.Liaisons;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

public class LiaisonsActivity extends Activity {

	/**
	 * Return and save icons; their touch listeners only swap backgrounds, and the click listeners
	 * do the work.
	 */
	private ImageView imageview_return, imageview_increase;
	private ProgressDialog mAlertDialog, mAlertDialog2;
	/**
	 * Parsed contacts in slot order (index 0–3), replaced whole by Handler case 0 and read by the
	 * confirm buttons for the slot's name.
	 */
	private List<Liaisons> data;
	private List<String> updata;
	private TextView lianluoren1, lianluoren2 ,lianluoren3, lianluoren4;
	private Button queding1, queding2, queding3, queding4;
	private ConfigUtil util;
	/**
	 * Slot numbers (1-based, as strings) that Handler case 3 counts as succeeded or failed; they
	 * are only ever appended to.
	 */
	private List<String> s_number;
	private List<String> f_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianluorenset);
		ExitApplication.getInstance().addActivity(this);

		data = new ArrayList<Liaisons>();
		updata = new ArrayList<String>();
		s_number = new ArrayList<String>();
		f_number = new ArrayList<String>();
		util = new ConfigUtil(getApplicationContext());
		// The dialog must exist before processThread starts, because that thread dismisses
		// mAlertDialog after its request returns.
		this.initProgressDialog();
		processThread();

		/**
		 * 返回按钮点击事件
		 */
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_increase = (ImageView) findViewById(R.id.imageview_increase);

		imageview_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				LiaisonsActivity.this.finish();
			}
		});

		/**
		 * 保存按钮点击事件
		 */
		imageview_increase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				initProgressDialog2();
				processThread2();
			}
		});
		/**
		 * 返回按钮触摸事件通过ImageView背景色的改变来实现
		 */
		imageview_return.setOnTouchListener(new OnTouchListener() {

			// Returning false leaves the event unconsumed, so the click listener below still fires
			// after the background swap.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}

				return false;
			}
		});

		/**
		 * 保存按钮触摸事件通过ImageView背景色的改变来实现
		 */
		imageview_increase.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					imageview_increase.setBackgroundResource(R.drawable.baocun_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					imageview_increase.setBackgroundResource(R.drawable.baocun);
				}

				return false;
			}
		});

		lianluoren1 = (TextView) findViewById(R.id.lianluoren1);
		lianluoren2 = (TextView) findViewById(R.id.lianluoren2);
		lianluoren3 = (TextView) findViewById(R.id.lianluoren3);
		lianluoren4 = (TextView) findViewById(R.id.lianluoren4);

		queding1 = (Button) findViewById(R.id.queding1);
		// Each confirm button sends slot index "0"–"3" with that field's current text; the size
		// check sends an empty name when the fetched list has no entry for the slot.
		queding1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				initProgressDialog2();
				processThread3(util.getImei(), "0", lianluoren1.getText()
						.toString(), data.size() > 0 ? data.get(0).getName() : "");

			}
		});

		queding2 = (Button) findViewById(R.id.queding2);
		queding2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				initProgressDialog2();
				processThread3(util.getImei(), "1", lianluoren2.getText()
						.toString(), data.size() > 1 ? data.get(1).getName() : "");

			}
		});

		queding3 = (Button) findViewById(R.id.queding3);
		queding3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				initProgressDialog2();
				processThread3(util.getImei(), "2", lianluoren3.getText()
						.toString(), data.size() > 2 ? data.get(2).getName() : "");

			}
		});

		queding4 = (Button) findViewById(R.id.queding4);
		queding4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				initProgressDialog2();
				processThread3(util.getImei(), "3", lianluoren4.getText()
						.toString(), data.size() > 3 ? data.get(3).getName() : "");

			}
		});
	}

	/**
	 * Built as a field during construction, so it runs on the main thread, and every view update
	 * from the workers goes through here.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle b = msg.getData();
				String result = b.getString("msg");
				// A body containing "errorSummary" is treated as a server error and is not parsed.
				if (result.contains("errorSummary")) {
					Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
				} else {
					ParsingLiaisons parsingLiaisons = new ParsingLiaisons();
					try {
						// If fewer than four contacts come back, get() throws partway through; the
						// exception is only printed, and fields already set keep their new text.
						data = parsingLiaisons.domLiaisons(result);
						lianluoren1.setText(data.get(0).getPhone());
						lianluoren2.setText(data.get(1).getPhone());
						lianluoren3.setText(data.get(2).getPhone());
						lianluoren4.setText(data.get(3).getPhone());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 1:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，获取失败", Toast.LENGTH_LONG).show();
				break;

			// Shared by processThread3, which passes postRequest's int, and processThread2, which
			// maps its reply to 200 or 0, so one check against 200 covers both; success closes the
			// screen.
			case 2:
				Bundle _b = msg.getData();
				int _result = _b.getInt("msg");
				mAlertDialog2.dismiss();
				mAlertDialog2.dismiss();
				if (_result == 200) {
					Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
					LiaisonsActivity.this.finish();
				} else {
					Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_LONG).show();
				}
				break;

			// Example: msgs "a;fail;b", where a's area starts with "1" and b's does not, gives
			// s="1," and f="3,", and the toast reads "1,修改成功3,修改失败"; slot 2 ("fail") goes in
			// neither list.
			case 3:
				Bundle b3 = msg.getData();
				String result3 = b3.getString("msgs");

				// 按";"分隔的各联系人结果，区分成功与失败的序号
				String[] s3 = result3.split(";");
				for (int i = 0; i < s3.length; i++) {
					if(!s3[i].equals("fail"))
					{
						if(GhtApplication.getAreaFromXml(s3[i]).startsWith("1"))
						{
							s_number.add((i+1)+"");
						}else
						{
							f_number.add((i+1)+"");
						}
					}
				}
				mAlertDialog2.dismiss();
				String s = "";
				String f = "";
				for (int i = 0; i < s_number.size(); i++) {
					s += s_number.get(i) + ",";
				}

				for (int i = 0; i < f_number.size(); i++) {
					f += f_number.get(i) + ",";
				}
				
				Toast.makeText(getApplicationContext(), s+"修改成功" + f+"修改失败", Toast.LENGTH_LONG).show();
				
				LiaisonsActivity.this.finish();
				break;
			
			case 4:
				mAlertDialog2.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Fetches the contact list for this IMEI: a non-null body goes out as what 0, and null goes
	 * out as what 1. Exceptions are only printed, so no message is sent in that case.
	 */
	private void processThread() {
		new Thread() {
			public void run() {
				try {
					ConfigUtil util = new ConfigUtil(getApplicationContext());
					String msg = GhtApplication.mWebService
							.getRequest(GhtApplication.mWebService.URL+"terminalContactsList?imei="
									+ util.getImei());
					mAlertDialog.dismiss();
					if (msg != null) {

						Message m = Message.obtain();
						Bundle bundle = new Bundle();
						m.what = 0;
						System.out.println("msg=" + msg);
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle.sendMessage(m);

					} else {

						Message m = Message.obtain();
						Bundle bundle = new Bundle();
						m.what = 1;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle.sendMessage(m);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();
	}
	
	/**
	 * Builds the update XML for one slot through XMLUtil and posts it to updateContact. The int
	 * result goes to Handler case 2, while exceptions are only printed and send nothing.
	 */
	private void processThread3(final String imei, final String index, final String phone, final String name) {
		new Thread() {
			public void run() {
				try {
					XMLUtil xmlutil = new XMLUtil(getApplicationContext());
					String str = xmlutil.SetLiaisons(imei, index, phone, name);
					Log.d("Landylitest","lian luo ren ==== " + str);

					int msg = GhtApplication.mWebService
							.postRequest(GhtApplication.mWebService.URL+"updateContact",str,false);

					Message m = Message.obtain();
					Bundle bundle = new Bundle();
					m.what = 2;
					bundle.putInt("msg", msg);
					m.setData(bundle);
					handle.sendMessage(m);

				} catch (Exception e) {

					e.printStackTrace();
				}

			};
		}.start();
	}

	private void processThread2() {
		new Thread() {

			public void run() {
				try {
					ConfigUtil util = new ConfigUtil(getApplicationContext());
					String msg = "";
					// 手机1
					String one_telephone;
					// A number equal to the one stored in ConfigUtil is sent as "0" instead of its
					// digits; only fields the user changed carry a real number.
					if (lianluoren1.getText().toString()
							.equals(util.getOne_telephone())) {
						one_telephone = "0";
					} else {
						one_telephone = lianluoren1.getText().toString();
					}
					// 手机2
					String two_telephone;
					if (lianluoren2.getText().toString()
							.equals(util.getTwo_telephone())) {
						two_telephone = "0";
					} else {
						two_telephone = lianluoren2.getText().toString();
					}
					// 手机3
					String three_telephone;
					if (lianluoren3.getText().toString()
							.equals(util.getThree_telephone())) {
						three_telephone = "0";
					} else {
						three_telephone = lianluoren3.getText().toString();
					}
					// 手机4
					String four_telephone;
					if (lianluoren4.getText().toString()
							.equals(util.getFour_telephone())) {
						four_telephone = "0";
					} else {
						four_telephone = lianluoren4.getText().toString();
					}

					// key and value are parallel lists paired by index, so the add order of both
					// must match: wsdl, imei, then number1–number4 for fields 1–4.
					final List<String> key = new ArrayList<String>();
					final List<String> value = new ArrayList<String>();
					key.add("wsdl");
					key.add("imei");
					key.add("number1");
					key.add("number2");
					key.add("number3");
					key.add("number4");
					value.add("updateAllTelByIMEI");
					value.add(util.getImei());
					value.add(one_telephone);
					value.add(two_telephone);
					value.add(three_telephone);
					value.add(four_telephone);
					msg = GhtApplication.getAssessor(key, value);
					System.out.println("msg**" + msg);
					// A reply of "fail" becomes what 4. Any other reply becomes what 2 with 200
					// when its area value starts with "1", else 0.
					if (!msg.equals("fail")) {

						Message m = Message.obtain();
						Bundle bundle = new Bundle();
						m.what = 2;
						System.out.println("***=" + msg);
						bundle.putInt("msg", GhtApplication.getAreaFromXml(msg).startsWith("1") ? 200 : 0);
						m.setData(bundle);
						handle.sendMessage(m);

					} else {

						Message m = Message.obtain();
						Bundle bundle = new Bundle();
						m.what = 4;
						System.out.println("***=" + msg);
						bundle.putString("msg", "fail");
						m.setData(bundle);
						handle.sendMessage(m);

					}

				} catch (Exception e) {
					// Any exception, including a null msg at the equals call, also reports as what
					// 4 so the dialog is dismissed.
					handle.sendEmptyMessage(4);
				}

			};
		}.start();
	}

	/**
	 * Spinner for the initial fetch; each call replaces mAlertDialog with a new dialog shown at
	 * once.
	 */
	public void initProgressDialog() {
		mAlertDialog = new ProgressDialog(this);
		mAlertDialog.setMessage("查询中...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}

	/**
	 * Spinner for save operations, recreated on every save or confirm click, so mAlertDialog2
	 * always points to the latest one.
	 */
	public void initProgressDialog2() {
		mAlertDialog2 = new ProgressDialog(this);
		mAlertDialog2.setMessage("设置中...");
		mAlertDialog2.setIndeterminate(true);
		mAlertDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog2.show();
	}

}
