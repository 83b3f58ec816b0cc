/*
 * Builds a new reminder from a form and posts it to a web service. The user picks a mode (once,
 * daily, or chosen weekdays), a time, some content and an on/off toggle. Picks made in dialogs and
 * child activities are written both to the on-screen text views and to the ConfigUtil store.
 * Weekday choices come back from SetDayActivity and dates from DateTimeActivity through
 * onActivityResult. Saving checks the fields, shows a progress dialog and runs processThread,
 * which sends the request on a background thread. The Handler then closes the dialog on the UI
 * thread and reports the outcome.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.map.activity.DateTimeActivity;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddEventdetailActivity extends Activity {
	/**
	 * Persistent store for the chosen mode (tixingfangshi), time (tixingshijian) and weekday list
	 * (xingqi), which the dialogs below read and write.
	 */
	private ConfigUtil util;// 保存数据数据
	private ImageView imageview_return;
	private ImageView imageview_increase;
	private TextView whitchday;
	// 提醒方式
	private RelativeLayout remindway;
	private TextView tixingfangshi;
	private TextView edittext_time;
	private EditText neirong;
	private ToggleButton toggleButton;
	/**
	 * Progress dialog created by initProgressDialog just before processThread starts; the Handler
	 * dismisses it. The remind-way click handler declares a local of the same name that hides this
	 * field.
	 */
	private ProgressDialog mAlertDialog;
	private String imei;
	String name;
	/**
	 * Weekday label built from the latest SetDayActivity result, e.g. "星期1 3 ". The remind-way
	 * dialog's confirm button reads it.
	 */
	private String zhou = "星期";
	String remindType;
	String remindOn;
	String time;
	String content;
	private ArrayAdapter<String> adapter;
	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventdetail);
		ExitApplication.getInstance().addActivity(this);
		util = new ConfigUtil(getApplicationContext());
		util.setTixingfangshi("");
		util.setTixingshijian("");
		util.setXingqi("");
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_increase = (ImageView) findViewById(R.id.imageview_increase);
		// 设置提醒方式内容
		tixingfangshi = (TextView) findViewById(R.id.tixingfangshi);
		neirong = (EditText) findViewById(R.id.neirong);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		tixingfangshi.setText(util.getTixingfangshi());
		// Returning false lets the click listener set below still fire after the pressed-image
		// swap.
		imageview_return.setOnTouchListener(new View.OnTouchListener() {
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
		imageview_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddEventdetailActivity.this.finish();
			}
		});
		imageview_increase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 提醒方式与内容为空值时的判断
				if (tixingfangshi.getText().toString().equals("") || edittext_time.getText().toString().equals("")
						|| neirong.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "*号项不能为空", Toast.LENGTH_LONG).show();
				} else {
					initProgressDialog();
					processThread();
				}

			}

		});

		remindway = (RelativeLayout) findViewById(R.id.remindway);
		remindway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 加载自定义的布局文件
				final View choiceView = LayoutInflater.from(AddEventdetailActivity.this).inflate(R.layout.remindway,
						null);
				final AlertDialog mAlertDialog = new AlertDialog.Builder(AddEventdetailActivity.this).setTitle("提醒方式").setView(choiceView).create();
				mAlertDialog.setInverseBackgroundForced(true);
				mAlertDialog.show();
				TextView onlyone = (TextView) choiceView.findViewById(R.id.onlyone);
				TextView everyday = (TextView) choiceView.findViewById(R.id.everyday);
				whitchday = (TextView) choiceView.findViewById(R.id.whitchday);
				// With no stored weekday list, the dialog shows the "select weekday" prompt.
				if (util.getXingqi().equals("") || util.getXingqi() == null) {
					whitchday.setText("请选择星期");
				} else {
					String[] s = util.getXingqi().split(";");
					String zhou = "星期";
					for (int i = 0; i < s.length; i++) {
						if (!s[i].equals("0")) {
							zhou += s[i] + " ";
						}
					}
					String zhou1 = zhou.replace("1", "一").replace("2", "二").replace("3", "三").replace("4", "四")
							.replace("5", "五").replace("6", "六").replace("7", "天");
					if (zhou1.length() <= 2 && zhou1.contains("星期")) {
						whitchday.setText("请选择星期");
					} else {
						whitchday.setText(zhou1);
					}
				}
				Button settime = (Button) choiceView.findViewById(R.id.settime);
				settime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the field zhou, updated by onActivityResult, not the local built
						// above, so confirming commits the weekdays picked during this dialog. If
						// none were picked, the label equals "星期" and mode and time are cleared.
						String zhou1 = zhou.replace("1", "一").replace("2", "二").replace("3", "三").replace("4", "四").replace("5", "五").replace("6", "六").replace("7", "天");
						if (zhou1.replace(" ", "").equals("星期")) {
							tixingfangshi.setText("");
							edittext_time.setText("");
							util.setTixingshijian("");
						} else {
							// Spaces are removed for display and storage, e.g. "星期一 三 " becomes
							// "星期一三". processThread later maps any text containing "星期" to "week".
							tixingfangshi.setText(zhou1.replace(" ", ""));
							util.setTixingfangshi(zhou1.replace(" ", ""));
							// 当选择其他操作是，则下面设置时间按钮设置成空值
							edittext_time.setText("");
							util.setTixingshijian("");
						}
						mAlertDialog.dismiss();
					}
				});
				onlyone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tixingfangshi.setText("仅一次");
						util.setTixingfangshi("仅一次");
						// 当选择其他操作是，则下面设置时间按钮设置成空值
						edittext_time.setText("");
						util.setTixingshijian("");
						mAlertDialog.dismiss();
					}
				});
				everyday.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tixingfangshi.setText("每天");
						util.setTixingfangshi("每天");
						// 当选择其他操作是，则下面设置时间按钮设置成空值
						edittext_time.setText("");
						util.setTixingshijian("");
						mAlertDialog.dismiss();
					}
				});
				whitchday.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转星期
						Intent i = new Intent(getApplicationContext(), SetDayActivity.class);
						// Request code 1 is handled in onActivityResult, which refreshes whitchday
						// and zhou.
						startActivityForResult(i, 1);
					}
				});

			}
		});

		// 设置提醒时间
		edittext_time = (TextView) findViewById(R.id.edittext_time);
		edittext_time.setText(util.getTixingshijian());
		final ImageView setTime = (ImageView) findViewById(R.id.setTime);
		setTime.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setTime.setBackgroundResource(R.drawable.timeset_xuanzhong);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setTime.setBackgroundResource(R.drawable.timeset);
				}
				return false;
			}
		});
		setTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 当未设置提醒方式时，将无法设置时间
				if (tixingfangshi.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请先设置提醒方式", Toast.LENGTH_LONG).show();
				} else {
					// "Once" needs a date as well, so it opens DateTimeActivity (result code 0).
					// Daily and weekday modes only need a time from the TimePickerDialog with id
					// 1.
					if (tixingfangshi.getText().toString().equals("仅一次")) {
						Intent intent = new Intent();
						intent.setClass(AddEventdetailActivity.this, DateTimeActivity.class);
						startActivityForResult(intent, 0);
					} else {
						showDialog(1);
					}
				}
			}
		});

	}

	/**
	 * Reads the form and builds the request body with XMLUtil.addEventDetail, then posts it to the
	 * addReminders endpoint on a new thread. Results go back through handle as what 1 (with the
	 * status code) or what 2.
	 */
	private void processThread() {
		new Thread() {
			public void run() {
				try {
					// A checked toggle is sent as remindOn "0", an unchecked one as "1".
					boolean isChecked = toggleButton.isChecked();
					if (isChecked) {
						remindOn = "0";
					}
					if (!isChecked) {
						remindOn = "1";
					}
					remindType = tixingfangshi.getText().toString();
					time = edittext_time.getText().toString();
					content = neirong.getText().toString();
					// Maps the display text to the wire value: "每天" becomes "day", "仅一次" becomes
					// "one", and any text containing "星期" becomes "week".
					if (tixingfangshi.getText().toString().equals("每天")) {
						remindType = "day";
					}
					if (tixingfangshi.getText().toString().equals("仅一次")) {
						remindType = "one";
					}
					if (tixingfangshi.getText().toString().contains("星期")) {
						remindType = "week";
					}
					String chooseWeek ;
					if(remindType.contains("one")|| remindType.contains("day")){
						chooseWeek = "";
					}else{
						// The weekday pattern comes from util.getWebs() when that is non-empty;
						// otherwise it is converted from the stored xingqi list by toWeek.
						if (util.getWebs().equals("")) {
							  chooseWeek = toWeek(util.getXingqi());
						} else {
							  chooseWeek = util.getWebs();
						}
					}
				
					
					
					XMLUtil xmlutil = new XMLUtil(getApplicationContext());
					System.out.println("*********util.getImei()=" + util.getImei());
					System.out.println("******remindType=" + remindType);
					System.out.println("******chooseWeek=" + chooseWeek);
					System.out.println("******time=" + time);
					System.out.println("******remindOn=" + remindOn);
					System.out.println("******time=" + time);
					System.out.println("******content=" + content);

					// time is passed as both the fourth and the sixth argument.
					String str = xmlutil.addEventDetail(util.getImei(), remindType, chooseWeek, time, remindOn, time,
							content);
					System.out.println("*********str=" + str);
					// postRequest returns -1 for failure, reported as what 2; any other value is
					// forwarded as what 1. Exceptions, including a short weekday list in toWeek,
					// also end as what 2.
					int result = GhtApplication.mWebService.postRequest(GhtApplication.mWebService.URL + "addReminders",
							str, false);
					if (result != -1) {
						Date time = new Date();
						Message msg = Message.obtain();
						Bundle data = new Bundle();
						msg.what = 1;
						data.putInt("msg", result);
						msg.setData(data);
						handle.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = 2;
						handle.sendMessage(msg);
					}
				} catch (Exception e) {
					handle.sendEmptyMessage(2);
				}
			};

		}.start();
	}

	/**
	 * Created as a field initializer, so it is bound to the main thread and may touch views and
	 * dialogs. Only status 200 counts as success and closes the activity.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int result = msg.getData().getInt("msg");
				mAlertDialog.dismiss();
				if (result == 200) {
					Toast.makeText(getApplicationContext(), "新增成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "新增失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，新增失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	public void initProgressDialog() {
		mAlertDialog = new ProgressDialog(this);
		mAlertDialog.setMessage("上传中...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}

	/**
	 * resultCode is not checked; a null Intent is treated as cancelled. Code 0 carries "text_Time"
	 * from DateTimeActivity, and code 1 carries the semicolon-separated "aweek" list from
	 * SetDayActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				edittext_time.setText(bundle.getString("text_Time"));
				util.setTixingshijian(bundle.getString("text_Time"));
			}
		}
		if (requestCode == 1) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String s = bundle.getString("aweek");
				String[] s1 = s.split(";");
				// Rebuilds zhou from scratch so earlier selections do not pile up. Only the label
				// and zhou change here; util's xingqi is not written.
				zhou = "星期";
				for (int i = 0; i < s1.length; i++) {
					if (!s1[i].equals("0")) {
						zhou += s1[i] + " ";
					}
				}
				String zhou1 = zhou.replace("1", "一").replace("2", "二").replace("3", "三").replace("4", "四")
						.replace("5", "五").replace("6", "六").replace("7", "天");
				if (zhou1.length() <= 2 && zhou1.contains("星期")) {
					whitchday.setText("请选择星期");
				} else {
					whitchday.setText(zhou1);
				}
			}
		}
	}

	/**
	 * Creates the picker for showDialog(1) in 24-hour mode. Activity caches managed dialogs by id,
	 * so the starting time is the clock at first display.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 1:

			// 使用Calendar 获取当前时间
			Calendar calendar = Calendar.getInstance();
			int currenthour = calendar.get(Calendar.HOUR_OF_DAY);
			int currentminute = calendar.get(Calendar.MINUTE);

			dialog = new TimePickerDialog(
					AddEventdetailActivity.this,
					mTimeSetListener, currenthour, currentminute, true);
			break;
		default:
			break;
		}

		return dialog;
	}

	// 设置OnTimeSetListener回调函数

	TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// 小时与分钟不足两位时补零
			String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
			// Pads to two digits: 9 and 5 give "09:05", and 14 and 30 give "14:30". Only the text
			// view is set; processThread reads the time from it.
			if (hourOfDay >= 10)
				edittext_time.setText(hourOfDay + ":" + minuteText);
			else
				edittext_time.setText("0" + hourOfDay + ":" + minuteText);
		}

	};
	
	/**
	 * Turns a semicolon list of at least seven entries into a seven-character 0/1 string. Entries
	 * are read in the order 5,4,3,2,1,0,6, with any non-"0" entry giving "1". For example,
	 * "1;0;0;0;0;1;1" gives "1000011". Fewer than seven entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String toWeek(String s){
		String[]zhou = s.split(";");
		String xingqi = "";
		if (zhou[5].equals("0")) {
			xingqi += "0";
		} else {
			xingqi += "1";
		}

		if (zhou[4].equals("0")) {
			xingqi += "0";
		} else {
			xingqi += "1";
		}

		if (zhou[3].equals("0")) {
			xingqi += "0";
		} else {
			xingqi += "1";
		}

		if (zhou[2].equals("0")) {
			xingqi += "0";
		} else {
			xingqi += "1";
		}

		if (zhou[1].equals("0")) {
			xingqi += "0";
		} else {
			xingqi += "1";
		}

		if (zhou[0].equals("0")) {
			xingqi += "0";
		} else {
			xingqi += "1";
		}

		if (zhou[6].equals("0")) {
			xingqi += "0";
		} else {
			xingqi += "1";
		}
		return xingqi;
	}
}
