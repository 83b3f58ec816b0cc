/*
 * Collects a form for adding a terminal, checks that the starred fields are filled, then posts it
 * on a worker thread and reports the outcome on the UI thread. The birth field is filled only
 * through the date picker that onCreateDialog builds for id 1, and the spinner listener keeps
 * ditem in step with the chosen blood type. processThread reads every field, builds the request
 * body with XMLUtil.addTermine, and posts it to the web service's "terminalAddByUser" endpoint.
 * The result reaches handle as a Message: what 0 carries the returned code under the "msg" key,
 * and what 1 means the request failed. Both branches dismiss mAlertDialog, so initProgressDialog
 * must run before processThread.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.Calendar;
import java.util.Date;

public class AddTermineActivity extends Activity {

	private EditText xuliehao;
	private EditText yanzhengma;
	private EditText name;
	private EditText nickname;
	private EditText gaoxueya;
	private EditText dixueya;
	private EditText xinlv;
	private EditText description1;
	private EditText description2;
	private RadioButton man;
	private RadioButton woman;
	private Spinner spinner;
	private ImageView imageview_return;
	private ImageView imageview_increase;
	private String xuexing;
	private String xuexing_number;
	/**
	 * datas holds the labels shown in the spinner and datas2 the codes sent to the server at the
	 * same index, so the two arrays must stay the same length and order.
	 */
	private String[] datas;
	private String[] datas2;
	/**
	 * Holds the code for the current spinner choice; it is passed to addTermine as the blood-type
	 * value.
	 */
	private String ditem;
	private ConfigUtil util;
	private TextView birth;

	private String userId;
	private EditText shengao;
	private EditText tizhong;
	private EditText description3;

	/**
	 * Created fresh by initProgressDialog on each upload and dismissed by handle once the worker
	 * thread reports back.
	 */
	private ProgressDialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this); 
		setContentView(R.layout.addzhongduan);
		
		util = new ConfigUtil(getApplicationContext());

		xuliehao = (EditText) findViewById(R.id.xuliehao);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		name = (EditText) findViewById(R.id.name);
		nickname = (EditText) findViewById(R.id.nickname);
		shengao = (EditText) findViewById(R.id.shengao);
		tizhong = (EditText) findViewById(R.id.tizhong);
		xinlv = (EditText) findViewById(R.id.xinlv);
		gaoxueya = (EditText) findViewById(R.id.gaoxueya);
		dixueya = (EditText) findViewById(R.id.dixueya);
		description1 = (EditText) findViewById(R.id.description1);
		description2 = (EditText) findViewById(R.id.description2);
		description3 = (EditText) findViewById(R.id.description3);
		man = (RadioButton) findViewById(R.id.man);
		woman = (RadioButton) findViewById(R.id.woman);
		spinner = (Spinner) findViewById(R.id.xuexing);
		birth = (TextView) findViewById(R.id.year);
		// With no input type, no soft keyboard edits the birth field, so its text can only come
		// from onDateSet.
		birth.setInputType(InputType.TYPE_NULL);
		birth.setGravity(Gravity.CENTER_VERTICAL);
		birth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			// Id 1 matches the only case in onCreateDialog. The activity keeps managed dialogs
			// after their first creation, so the picker opens on the date first chosen.
			showDialog(1);
				
			}
		});
		spinner.setPrompt("请选择血型");
		spinner.setSelection(0);
		// 血型名称与提交给服务器的编号一一对应
		xuexing = "A;B;AB;O";
		xuexing_number = "1;2;3;4";
		// Both strings split into four entries, so position 2 gives the label "AB" and the code
		// "3".
		datas = xuexing.split(";");
		datas2 = xuexing_number.split(";");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the selected position used to index the code array, so choosing "O" at
				// position 3 stores "4".
				ditem = datas2[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_increase = (ImageView) findViewById(R.id.imageview_increase);

		imageview_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		imageview_increase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only these seven fields are required; the blood-pressure, heart-rate and
				// description fields may be sent empty. The check compares with "", so text of
				// only spaces passes.
				if (xuliehao.getText().toString().equals("")
						|| yanzhengma.getText().toString().equals("")
						|| name.getText().toString().equals("")
						|| nickname.getText().toString().equals("")
						|| birth.getText().toString().equals("")
						|| shengao.getText().toString().equals("")
						|| tizhong.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "*号项不能为空", Toast.LENGTH_LONG).show();
				} else {
					// The dialog is shown before the thread starts so that handle always has a
					// dialog to dismiss.
					initProgressDialog("正在上传中...");
					processThread();
				}
			}
		});

		imageview_return.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The background swap gives the image a pressed look. Returning false leaves the
				// event unconsumed, so the click listener still fires finish.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				return false;
			}
		});

		imageview_increase.setOnTouchListener(new View.OnTouchListener() {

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

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Calendar months start at 0, which is also what DatePickerDialog expects, so
			// currentmonth is passed without any adjustment.
			Calendar c = Calendar.getInstance();
			// 使用Calendar对象的get(int field)方法获取年月日的值
			int currentyear = c.get(Calendar.YEAR);
			int currentmonth = c.get(Calendar.MONTH);
			int currentday = c.get(Calendar.DAY_OF_MONTH);

			// 创建一个 DatePickerDialog 对象，并且以 当前的 年，月，日
			// 作为输入对话框的年、月、日默认值。
			dialog = new DatePickerDialog(this, onDateSetListener,
					currentyear, currentmonth, currentday);
			break;

		default:
			break;
		}
		return dialog;
	}
	// 通过onDateSetListener监听器，在选定日期后更新birth文本框
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 在TextView上显示日期
			birth.setText(new StringBuilder().append(year)
					.append("-")
					.append((monthOfYear + 1)).append("-")
					.append(dayOfMonth));
		}
	}; 
	/**
	 * Created during field setup on the main thread, so handleMessage runs on the UI thread, where
	 * the dialog and toasts may be touched.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle bundleBFS;

			switch (msg.what) {
			case 0:
				bundleBFS = msg.getData();
				int result = bundleBFS.getInt("msg");
				mAlertDialog.dismiss();
				// Only a code of exactly 200 closes the screen; any other code shows a failure
				// toast and leaves the form open for another try.
				if (result == 200) {
					Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，设置失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	public void initProgressDialog(String acting) {

		mAlertDialog = new ProgressDialog(this);
		mAlertDialog.setMessage(acting);
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}

	private void processThread() {

		new Thread() {
			public void run() {
				try {
					// 性别编号：1 男，2 女
					String gender = "";
					if (man.isChecked()) {
						gender = "1";
					}
					if (woman.isChecked()) {
						gender = "2";
					}

					XMLUtil xmlutil = new XMLUtil(getApplicationContext());
					// Arguments follow the order addTermine takes them: the user id from
					// ConfigUtil, then the form fields, with the gender and blood-type codes
					// placed among them.
					String str = xmlutil.addTermine(util.getUserid(), xuliehao.getText().toString(), yanzhengma.getText().toString(), name.getText().toString(), 
							nickname.getText().toString(), gender, gaoxueya.getText().toString(), dixueya.getText().toString(), ditem, shengao.getText().toString(), 
							tizhong.getText().toString(), description1.getText().toString(), description2.getText().toString(), birth.getText().toString(), description3.getText().toString());
					
					System.out.println("userId++++++++++++=" + util.getUserid());
					System.out.println("xuliehao.getText().toString()++++++++++++=" + xuliehao.getText().toString());
					System.out.println("xinlv.getText().toString()++++++++++++=" + xinlv.getText().toString());
					System.out.println("name.getText().toString()++++++++++++=" + name.getText().toString());
					System.out.println("nickname.getText().toString()++++++++++++=" + nickname.getText().toString());
					System.out.println("gender++++++++++++=" + gender);
					System.out.println("gaoxueya.getText().toString()++++++++++++=" + gaoxueya.getText().toString());
					System.out.println("dixueya.getText().toString()++++++++++++=" + dixueya.getText().toString());
					System.out.println("ditem++++++++++++=" + ditem);
					System.out.println("shengao.getText().toString()++++++++++++=" + shengao.getText().toString());
					System.out.println("tizhong.getText().toString()++++++++++++=" + tizhong.getText().toString());
					System.out.println("description1.getText().toString()++++++++++++=" + description1.getText().toString());
					System.out.println("description2.getText().toString()++++++++++++=" + description2.getText().toString());
					System.out.println("description3.getText().toString()++++++++++++=" + description3.getText().toString());
					System.out.println("str++++=" + str);

					// A return of -1 is sent as what 1, the network-failure case; any other value
					// goes to handle as the result code.
					int msg = GhtApplication.mWebService.postRequest(GhtApplication.mWebService.URL + "terminalAddByUser", str, false);

					if (msg != -1) {
						Date date = new Date();
						Message m = Message.obtain();

						Bundle bundle = new Bundle();
						m.what = 0;
						bundle.putInt("msg", msg);
						m.setData(bundle);
						handle.sendMessage(m);

					} else {
						Date date = new Date();
						Message m = Message.obtain();
						m.what = 1;
						handle.sendMessage(m);

					}

				} catch (Exception e) {
					// Any exception while reading fields, building the body or posting is reported
					// the same way as a network failure.
					handle.sendEmptyMessage(1);
				}
			}
		}.start();

	}
}
