/*
 * Loads one reminder event for editing and posts the edited version back to the web service. On
 * create it clears the reminder values cached in ConfigUtil, shows a spinner and fetches the event
 * on a worker thread using the intent's "id" extra. handle2 then parses the reply on the main
 * thread into the content, time, switch and reminder-way views, and keeps the event's week string
 * in ConfigUtil. The way dialog, SetDayActivity, DateTimeActivity and a TimePickerDialog fill the
 * way and time views. Saving checks the starred fields, builds the request through XMLUtil on a
 * worker thread and posts it, and handle reports the outcome, closing the screen on 200.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.zalvivan.ght.Xml.ParsingEventDetail;
import com.zalvivan.ght.map.activity.DateTimeActivity;
import com.zalvivan.ght.object.EventDetail;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventdetailActivity extends Activity {
	private RelativeLayout remindway;
	private ArrayAdapter<String> adapter;
	private List<String> data;
	private ToggleButton toggleButton;
	/**
	 * mAlertDialog is the upload spinner and mAlertDialog2 the query spinner; each is built and
	 * shown just before its worker thread starts, so the thread or handler that dismisses it finds
	 * it set.
	 */
	private ProgressDialog mAlertDialog,mAlertDialog2;
	private TextView tixingfangshi;
	private EditText neirong;
	private ImageView imageview_return, imageview_increase;
	private TextView edittext_time;
	private String imei;
	private ConfigUtil util;
	/**
	 * Week label built by onActivityResult from SetDayActivity's result; while it is still bare
	 * "星期", settime treats it as no day picked.
	 */
	private String zhou="星期";
	private TextView whitchday;
	List<String>   list   =   new  ArrayList<String>();
	/**
	 * Filled by processThread's worker right before the update request is built.
	 */
	String name,content,time,remindOn,remindType;
	/**
	 * Created on the main thread, so messages sent by processThread's worker run on the UI thread;
	 * what 1 carries the status code under "msg", and what 2 covers a -1 result or any exception.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				int _result = msg.getData().getInt("msg");
				mAlertDialog.dismiss();
				// Only 200 counts as saved: a toast is shown and the screen closes; any other code
				// leaves the form open for another try.
				if(_result==200)
				{
     				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
					finish();
				
				}
					else
					{
						Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
					}
				break;
			case 2:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，修改失败", Toast.LENGTH_LONG).show();
				break;
			}
				
		}
	};
	TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {// 时间提醒
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// Pads the time to HH:mm, e.g. 9,5 gives "09:05" and 14,30 gives "14:30".
			if (hourOfDay >= 10) {
				edittext_time.setText(hourOfDay + ":" + (minute < 10 ? "0" + minute : minute));

			} else {
				edittext_time.setText("0" + hourOfDay + ":" + (minute < 10 ? "0" + minute : minute));
			}

		}
	};
	
	/**
	 * what 0 carries the raw reply under "msg", and a reply containing "errorSummary" is shown as
	 * a failed query; what 1 means getRequest returned null.
	 */
	Handler handle2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				String result = msg.getData().getString("msg");
				if (result.contains("errorSummary")) {
					
					Toast.makeText(getApplicationContext(), "查询事件提醒失败", Toast.LENGTH_LONG).show();
				
				} else {
				
					ParsingEventDetail parsingEventDetail = new ParsingEventDetail();
					EventDetail eventDetail;
					try {
						eventDetail = parsingEventDetail.domEventDetail(result);
						neirong.setText(eventDetail.getContent());
						edittext_time.setText(eventDetail.getReminderTime());
						Toast.makeText(getApplicationContext(), eventDetail.getReminderTime(), Toast.LENGTH_LONG).show();
						// Flag "1" unchecks the toggle and "0" checks it, mirroring processThread,
						// which sends "0" when checked.
						if(eventDetail.getSwitchFlag().equals("1"))
						{
						toggleButton.setChecked(false);
						}
						if(eventDetail.getSwitchFlag().equals("0"))
						{
						toggleButton.setChecked(true);
						}
						tixingfangshi.setText(eventDetail.getReminderStyle());
						// Keeps the server's week string so a save made without reopening the way
						// dialog sends it unchanged.
						util.setWebs(eventDetail.getChooseWeek());


					} catch (Exception e) {
						// A parse failure is only logged; views set before the failing call keep
						// their new values.
						e.printStackTrace();
					}
				}
				break;
			case 1:
				mAlertDialog2.dismiss();
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_LONG).show();
				break;
			}
				
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventdetail2);
		ExitApplication.getInstance().addActivity(this);
		util = new ConfigUtil(getApplicationContext());

      
		data=new ArrayList<String>();
		// The spinner must exist before the worker starts because the worker dismisses it.
		initProgressDialog2();
		processThread2();
		util.setTixingfangshi("");
		util.setTixingshijian("");
		util.setXingqi("");
		util.setWebs("");
		imageview_return = (ImageView) findViewById(R.id.imageview_return);// 初始化imageview_return
		imageview_increase = (ImageView) findViewById(R.id.imageview_increase);// 初始化imageview_increase

		tixingfangshi = (TextView) findViewById(R.id.tixingfangshi);// 初始化tixingfangshi
		neirong = (EditText) findViewById(R.id.neirong);// 初始化neirong
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		
		tixingfangshi.setText(util.getTixingfangshi());
		// Swaps to the pressed drawable on down and back on up; returning false lets the click
		// listener still fire.
		imageview_return.setOnTouchListener(new OnTouchListener() {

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

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_increase
							.setBackgroundResource(R.drawable.baocun_zhihui);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_increase.setBackgroundResource(R.drawable.baocun);

				}

				return false;
			}
		});
		imageview_return.setOnClickListener(new OnClickListener() {// 返回点击事件

					@Override
					public void onClick(View v) {

						finish();
					}

				});
		imageview_increase.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// If any starred field (way, time, content) is empty, nothing is sent.
				if(tixingfangshi.getText().toString().equals("")||edittext_time.getText().toString().equals("")||neirong.getText().toString().equals("")){

					Toast.makeText(getApplicationContext(), "*号项不能为空", Toast.LENGTH_LONG).show();
				}
				else{
				initProgressDialog();
				processThread();
				}
			}
		});
		remindway=(RelativeLayout)findViewById(R.id.remindway);
		remindway.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(EventdetailActivity.this);
				
				View choiceView = factory.inflate(R.layout.remindway, null);
				// A new dialog is built on each click; this local shadows the upload spinner
				// field, so the dismiss calls below close this choice dialog.
				final AlertDialog mAlertDialog = new AlertDialog.Builder(
						EventdetailActivity.this)

				.setTitle("提醒方式").setView(choiceView)
						.create();
				mAlertDialog.setInverseBackgroundForced(true);
				mAlertDialog.show();
				TextView onlyone=(TextView)choiceView.findViewById(R.id.onlyone);
				TextView everyday=(TextView)choiceView.findViewById(R.id.everyday);
				whitchday=(TextView)choiceView.findViewById(R.id.whitchday);
				// Builds the label from the cached week, e.g. "1;0;3;0;0;0;7" becomes "星期1 3 7 "
				// and then "星期一 三 天 ".
				if (util.getXingqi().equals("")||util.getXingqi()==null) {
					
					whitchday.setText("请选择星期");
					
					
				} else {
					String[] xingqi=util.getXingqi().split(";");
					String zhou3="星期";
						for(int i=0;i<xingqi.length;i++)
						{
							if(xingqi[i].equals("0")!=true)
							{
								zhou3=zhou3+xingqi[i]+" ";
								
								
							}
						}
					zhou3=zhou3.replace("1", "一").replace("2", "二").replace("3","三").replace("4", "四").replace("5","五").replace("6", "六").replace("7", "天");
					// Clearing webs makes the next save build its week from the cached week or
					// from the shown way instead of the server string.
					util.setWebs("");
					// A length of 2 means only "星期" is left, so no day was picked.
					if (zhou3.length() <= 2&&zhou3.contains("星期")) {
						
						whitchday.setText("请选择星期");
					} else {
						whitchday.setText(zhou3);
					}
					
					
					
				}
				
				Button settime=(Button)choiceView.findViewById(R.id.settime);
				settime.setOnClickListener(new OnClickListener() {
					
					

					@Override
					public void onClick(View v) {
						// e.g. zhou "星期1 3 5 " becomes "星期一 三 五 ", stored without spaces as
						// "星期一三五"; bare "星期" clears the way and time instead.
						String zhou2 = zhou.replace("1", "一").replace("2", "二")
								.replace("3", "三").replace("4", "四").replace("5",
										"五").replace("6", "六").replace("7", "天");
						if (zhou2.replace(" ", "").equals("星期")) {
							tixingfangshi.setText("");
							edittext_time.setText("");
							util.setTixingshijian("");
						} else {
						
							tixingfangshi.setText(zhou2
									.replace(" ", ""));
							util.setTixingfangshi(zhou2.replace(" ", ""));
							edittext_time.setText("");
							util.setTixingshijian("");
							
						}
						mAlertDialog.dismiss();	
					}
				});
				onlyone.setOnClickListener(new OnClickListener() {
					
					

					@Override
					public void onClick(View v) {
				
							// Every way choice clears the time, because the way decides which time
							// picker setTime opens.
							tixingfangshi.setText("仅一次");
							util.setTixingfangshi("仅一次");
							edittext_time.setText("");
							util.setTixingshijian("");
							
						
						mAlertDialog.dismiss();	
					}
				});
				everyday.setOnClickListener(new OnClickListener() {
					
				

					@Override
					public void onClick(View v) {
				
							tixingfangshi.setText("每天");
							util.setTixingfangshi("每天");
							edittext_time.setText("");
							util.setTixingshijian("");
						
						mAlertDialog.dismiss();	
					}
				});
				whitchday.setOnClickListener(new OnClickListener() {
					
					

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								SetDayActivity.class);
						
						// The result arrives in onActivityResult under request code 1 with extra
						// "aweek".
						startActivityForResult(i, 1);
						
						
						
					}
				});

			}
		});
		edittext_time = (TextView) findViewById(R.id.edittext_time);// 初始化edittext_time
		// Assigned after the query thread starts, yet handle2 still finds it set because its
		// messages run on the main looper only after onCreate returns.
		edittext_time.setText(util.getTixingshijian());

		
		
		
		final ImageView setTime = (ImageView) findViewById(R.id.setTime);// 初始化setTime
		setTime.setOnTouchListener(new OnTouchListener() {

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
		setTime.setOnClickListener(new OnClickListener() {// 设置时间，弹出设置时间相对应的页面

					@Override
					public void onClick(View v) {

						// "仅一次" opens DateTimeActivity (request 0, which returns "text_Time"); any
						// other way opens the time-only dialog id 1.
						if (tixingfangshi.getText().toString().equals("")) {
							Toast.makeText(getApplicationContext(),
									"请先设置提醒方式", Toast.LENGTH_LONG).show();
						} else if (tixingfangshi.getText().toString()
								.equals("仅一次")) {
							Intent intent = new Intent();
							intent.setClass(EventdetailActivity.this,
									DateTimeActivity.class);
							startActivityForResult(intent, 0);
						} else {
							// showDialog calls onCreateDialog only the first time for id 1, so
							// later opens reuse that dialog and its starting time.
							showDialog(1);
						}
					}
				});

	}
	
		private void processThread() {
		new Thread() {
			@Override
			public void run() {
		try {
			// Checked sends "0" and unchecked sends "1".
			boolean b=toggleButton.isChecked();
			if (b){
				remindOn="0";
			}
			if(!b){
				remindOn="1";
			}
			remindType=tixingfangshi.getText().toString();
			time=edittext_time.getText().toString();
			content=neirong.getText().toString();
			// Maps the shown way to the request value: "每天" to day, "仅一次" to one, text containing
			// "星期" to week; any other text is sent as shown.
			if(tixingfangshi.getText().toString().equals("每天")){
				remindType = "day";
			}
			if(tixingfangshi.getText().toString().equals("仅一次")){
				remindType = "one";
			}
			if(tixingfangshi.getText().toString().contains("星期")){
				remindType = "week";
			}
			String s = "";
			XMLUtil xmlutil = new XMLUtil(getApplicationContext());
		
			// ids[1] is the second "="-separated piece of the id extra and is sent as the event
			// id; without an "=", the indexing throws and the catch below reports a network
			// failure.
			String[] ids=getIntent().getStringExtra("id").split("=");
			

			// Only a week way gets a week string; for one and day, s stays "".
			if(!(remindType.contains("one")||remindType.contains("day"))){
				
				// Source order: webs if set, else the cached week through toWeek, else the days
				// named in the shown way.
				if(util.getWebs().equals("")&&util.getXingqi().equals("")){
					// no week stored or picked: the shown way (e.g. 星期一三五) names the days, in toWeek's order
					for(char day : "六五四三二一天".toCharArray()){
						// e.g. "星期一三五" gives 六0 五1 四0 三1 二0 一1 天0, i.e. "0101010".
						s = s + (tixingfangshi.getText().toString().indexOf(day) < 0 ? "0" : "1");
					}
				}else if(util.getWebs().equals("")){
					s = toWeek(util.getXingqi());
				}else{
					s = util.getWebs();
				}
			}
			String eventDetail = xmlutil.eventDetail(ids[1],util.getImei(),
					remindType, s,time,remindOn,time,content);
			System.out.println("ids="+ids[1]);
			System.out.println("util.getImei()="+util.getImei());
			System.out.println("remindType="+remindType);
			System.out.println("chooseWeek="+s);
			System.out.println("time="+time);
			System.out.println("remindOn="+remindOn);
			System.out.println("time="+time);
			System.out.println("content="+content);
			System.out.println("$$$$$++++="+eventDetail);
			
			Log.d("Landylitest", "事件提醒 str === " + eventDetail);
			// -1 is reported as a failure via what 2; every other code goes to handle as what 1.
			int _result = GhtApplication.mWebService.postRequest(GhtApplication.mWebService.URL+"updateReminders", eventDetail, false);
			
				
				if (_result != -1) {
					Date date = new Date();
					Message m = Message.obtain();
					Bundle bundle = new Bundle();
					m.what = 1;
					bundle.putInt("msg", _result);
					m.setData(bundle);
					handle.sendMessage(m);
				} else {
					Message m = Message.obtain();
					m.what = 2;
					handle.sendMessage(m);
				}
		}catch (Exception e){
			
			// Any exception in the worker, not only a network one, ends in the same failure toast.
			handle.sendEmptyMessage(2);
		}
			
			}
		}.start();
	}
	
	
	
	
	

	


	public void initProgressDialog() {
		mAlertDialog = new ProgressDialog(this);
		mAlertDialog.setMessage("上传中...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		mAlertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 comes from DateTimeActivity; the returned time is shown and cached.
		if (requestCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			edittext_time.setText(bundle.getString("text_Time"));
			util.setTixingshijian(bundle.getString("text_Time"));
		}
		// Request 1 comes from SetDayActivity; "aweek" holds ";"-separated entries, and each
		// non-"0" entry is appended to zhou with a space.
		if (requestCode == 1 && data != null) {
			Bundle bundle = data.getExtras();
			String str = bundle.getString("aweek");
			String[] week = str.split(";");

			 zhou = "星期";
			for (int i = 0; i < week.length; i++) {
				if (!week[i].equals("0")) {
					zhou = zhou + week[i] + " ";

				}
			}
			String zhou2 = zhou.replace("1", "一").replace("2", "二")
					.replace("3", "三").replace("4", "四").replace("5",
							"五").replace("6", "六").replace("7", "天");

			// Only the dialog label changes here; the way view is updated when settime is pressed.
			if (zhou2.length() <= 2&&zhou2.contains("星期")) {
				
				whitchday.setText("请选择星期");
				
				return;
			} else {
				whitchday.setText(zhou2);
				return;
			}

		
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {// 设置时间
		Dialog dialog = null;
		switch (id) {
		case 1:
			// The picker opens at the current hour and minute in 24-hour mode.
			Calendar c = Calendar.getInstance();
			int currenthour = c.get(Calendar.HOUR_OF_DAY);
			int currentminute = c.get(Calendar.MINUTE);
			System.out.println("currenthour****=" + currenthour);
			dialog = new TimePickerDialog(EventdetailActivity.this,
					mTimeSetListener, currenthour, currentminute, true);

			break;
		}
		return dialog;
	}
	

	
	private void processThread2() {
		new Thread() {
			@Override
			public void run() {
		try {
			// Queries with the whole id extra, not only the part after "=" used when saving.
			String getEvent = GhtApplication.mWebService.getRequest(getIntent().getStringExtra("id"));
			// The spinner is closed from the worker as soon as the call returns, before the result
			// is checked.
			mAlertDialog2.dismiss();
				if (getEvent != null) {
					Date date = new Date();
					Message m = Message.obtain();
					Bundle bundle = new Bundle();
					m.what = 0;
					bundle.putString("msg", getEvent);
					m.setData(bundle);
					handle2.sendMessage(m);
				} else {
					Message m = Message.obtain();
					m.what = 1;
					handle2.sendMessage(m);
				}
		}catch (Exception e){
			// An exception here is only logged and sends no message, so no toast is shown.
			e.printStackTrace();
		}
			
			}
		}.start();
	}
	public void initProgressDialog2() {
		mAlertDialog2 = new ProgressDialog(this);
		mAlertDialog2.setMessage("查询中...");
		mAlertDialog2.setIndeterminate(true);
		mAlertDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		mAlertDialog2.show();
	}
	/**
	 * Reads a 0/1 string whose positions 0-6 stand for 六五四三二一日; each '1' appends its day, e.g.
	 * "0101010" gives "五三一".
	 */
	public String toZhou(String str) {
		String str_week = "";
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '1') {
				switch (i) {
				case 0:
					str_week += "六";
					break;
				case 1:
					str_week += "五";
					break;
				case 2:
					str_week += "四";
					break;
				case 3:
					str_week += "三";
					break;
				case 4:
					str_week += "二";
					break;
				case 5:
					str_week += "一";
					break;
				case 6:
					str_week += "日";
					break;

				default:
					break;
				}
			}
		}
		return str_week;
	}
	// 把"周一;...;周日"的选中标记按六五四三二一日的顺序拼成0/1串
	public String toWeek(String str) {
		// Needs at least seven entries; any entry other than "0" counts as picked, e.g.
		// "1;0;3;0;5;0;0" gives "0101010".
		String[] zhou = str.split(";");
		String xingqi = "";
		if (zhou[5].equals("0")) {
			xingqi = xingqi + "0";
		} else {
			xingqi = xingqi + "1";
		}

		if (zhou[4].equals("0")) {
			xingqi = xingqi + "0";
		} else {
			xingqi = xingqi + "1";
		}

		if (zhou[3].equals("0")) {
			xingqi = xingqi + "0";
		} else {
			xingqi = xingqi + "1";
		}

		if (zhou[2].equals("0")) {
			xingqi = xingqi + "0";
		} else {
			xingqi = xingqi + "1";
		}
		if (zhou[1].equals("0")) {
			xingqi = xingqi + "0";
		} else {
			xingqi = xingqi + "1";
		}
		if (zhou[0].equals("0")) {
			xingqi = xingqi + "0";
		} else {
			xingqi = xingqi + "1";
		}
		if (zhou[6].equals("0")) {
			xingqi = xingqi + "0";
		} else {
			xingqi = xingqi + "1";
		}

		return xingqi;
	}

	}
