/*
 * Shows and edits the signed-in user's profile. On creation a progress dialog is shown and
 * processThread fetches the user record by the stored user id. It posts the raw response to
 * handle, which parses it with ParsingPerson, fills the form and keeps usercode. The save button
 * opens a new progress dialog, and processThread2 builds XML from the form plus usercode and posts
 * it. handle2 then reports the returned status and closes the screen on 200. The birthday field is
 * filled only through a date picker dialog.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Xml.ParsingPerson;
import com.zalvivan.ght.object.Person;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonActivity extends Activity{
	private EditText name;
	private EditText telphone;
	private TextView birthday;
	private EditText beizhu;
	private EditText emailaddress;
	private EditText address;
	private RadioButton man;
	private RadioButton woman;
	private ProgressDialog mAlertDialog;
	private List<String> data;
	private ConfigUtil util;
	private ImageView imageview_return;
	private ImageView imageview_increase;
	/**
	 * Set from the fetched record in handle and sent back in the update XML; it stays null if the
	 * fetch fails or the response cannot be parsed.
	 */
	private String usercode;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren);
		ExitApplication.getInstance().addActivity(this);
		util= new ConfigUtil(getApplicationContext());
		name=(EditText) findViewById(R.id.name);
		telphone=(EditText) findViewById(R.id.telphone);
		beizhu=(EditText) findViewById(R.id.beizhu);
		emailaddress=(EditText) findViewById(R.id.emiladdress);
		address=(EditText) findViewById(R.id.address);
		man=(RadioButton) findViewById(R.id.man);
		woman=(RadioButton) findViewById(R.id.woman);
		birthday=(TextView) findViewById(R.id.birthday);
		birthday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Id 1 is the only id onCreateDialog turns into a dialog; the Activity keeps and
				// reuses a dialog created through showDialog, so its starting date is the day it
				// was first opened.
				showDialog(1);
				
			}
		});
		// TYPE_NULL keeps the soft keyboard from opening, so the text comes only from the date
		// picker.
		birthday.setInputType(InputType.TYPE_NULL);
		birthday.setGravity(Gravity.CENTER_VERTICAL);
	  // The dialog must exist before the worker starts, because the worker dismisses mAlertDialog
	  // when the request returns.
	  initProgressDialog("信息获取中...");
	  processThread();
	    imageview_increase = (ImageView) findViewById(R.id.imageview_increase);
		imageview_increase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This replaces the field with a new dialog, which handle2 or processThread2's
				// catch block dismisses.
				initProgressDialog("数据上传中...");
				processThread2();
			}
		});
		imageview_return=(ImageView) findViewById(R.id.imageview_return);
		imageview_return.setOnClickListener(new View.OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 finish();
			 }
		     });

	    // DOWN and UP swap the pressed and normal images; returning false leaves the event
	    // unconsumed, so the click listener still runs finish().
	    imageview_return.setOnTouchListener(new View.OnTouchListener() {

		        	@Override
			        public boolean onTouch(View v, MotionEvent event) {
			         if(event.getAction() == MotionEvent.ACTION_DOWN){
			        	 imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
			        	 
			         }
			         if(event.getAction() == MotionEvent.ACTION_UP){
			        	 imageview_return.setBackgroundResource(R.drawable.fanhui);
			         }
			         return false;
			        }
			       }); 
	    
	    imageview_increase.setOnTouchListener(new View.OnTouchListener() {

	        	@Override
		        public boolean onTouch(View v, MotionEvent event) {
		         if(event.getAction() == MotionEvent.ACTION_DOWN){
		        	 imageview_increase.setBackgroundResource(R.drawable.baocun_zhihui);
		        	 
		         }
		         if(event.getAction() == MotionEvent.ACTION_UP){
		        	 imageview_increase.setBackgroundResource(R.drawable.baocun);
		         }
		         return false;
		        }
		       }); 

       
	}


	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are zero-based; picking 5 March 1990 gives monthOfYear 2, and the
			// text becomes "1990-3-5" with no zero padding.
			monthOfYear++;
			birthday.setText(new StringBuilder().append(year).append("-").append((monthOfYear)).append("-").append(dayOfMonth).toString());
		}
		
		
	};
	/**
	 * Returns a date picker that starts on today's date for id 1; any other id falls through and
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		DatePickerDialog datePicker = null;
		switch(id) {
			case 1:
				Calendar c = Calendar.getInstance();
				int currentyear = c.get(Calendar.YEAR);
				int currentmonth = c.get(Calendar.MONTH);
				int currentday = c.get(Calendar.DAY_OF_MONTH);
				datePicker = new DatePickerDialog(this,onDateSetListener,currentyear,currentmonth,currentday);
				return datePicker;
		}
		return dialog;
	}
	/**
	 * What 0 carries the raw response under "msg"; a response containing "errorSummary" counts as
	 * an unknown user. Otherwise any exception while parsing or filling is printed, and the fields
	 * not yet set stay as they were.
	 */
	Handler handle=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String msgString = msg.getData().getString("msg");
				if (msgString.contains("errorSummary")) {
					Toast.makeText(getApplicationContext(), "用户不存在", Toast.LENGTH_LONG).show();
				}else {
					ParsingPerson ps =new ParsingPerson();
					try {
						Person person=ps.domPerson(msgString);
						usercode=person.getUsercode();
						name.setText(person.getUsername());
						// Keeps only the text before the first space, so "1990-03-05 00:00:00"
						// shows as "1990-03-05".
						birthday.setText(person.getBirthday().split(" ")[0]);
						telphone.setText(person.getPhone());
						beizhu.setText(person.getStartdate());
						emailaddress.setText(person.getEmail());
						address.setText(person.getAddress());
						// "1" ticks the man button and "0" ticks the woman button; any other value
						// leaves both as they were.
						if (person.getGender().equals("1")) {
							man.setChecked(true);
						}
						if(person.getGender().equals("0")){
							woman.setChecked(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
				break;

			// Sent when getRequest returned null.
			case 1:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_LONG).show();
				break;
			}
			
		};
	};
	
	/**
	 * What 2 carries the status code that postRequest returned; 200 is success and closes the
	 * screen, and any other code shows a failure toast. What 3 is sent when postRequest returned
	 * -1.
	 */
	Handler handle2=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				int code=msg.getData().getInt("msg");
				 mAlertDialog.dismiss();//关闭ProgressDialog
				if (code==200) {
					
					 Toast.makeText(getApplicationContext(),"设置成功", Toast.LENGTH_LONG).show();
					 PersonActivity.this.finish();
				}else {
					 Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 3://断网或者无网络
				 Toast.makeText(getApplicationContext(), "网络故障，设置失败", Toast.LENGTH_LONG).show();
				
			break;
			}
			
			
		};
	};
	
	/**
	 * Each call creates a new dialog and overwrites the field, so later dismiss() calls reach only
	 * the newest one.
	 */
	public void initProgressDialog(String acting) {
		 mAlertDialog = new ProgressDialog(this); // 创建ProgressDialog 对象
		
	
		 mAlertDialog.setMessage(acting); // 设置进度条的提示信息
		mAlertDialog.setIndeterminate(true); // 设置进度条是否为不明确
	
		 mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的进度样式
	
			 mAlertDialog.show(); // 显示进度条
	
	}
	/**
	 * Builds "users?userid=<stored id>" on the web service base URL. A non-null reply is sent as
	 * what 0 and null as what 1; an exception is only printed and sends no message.
	 */
	private void processThread() {
		new Thread() {
			public void run() {
				try {

					String url = GhtApplication.mWebService.URL + "users?userid=" + util.getUserid();
					String msg = GhtApplication.mWebService.getRequest(url);
					mAlertDialog.dismiss();
					if (msg != null) {
						
						Date date = new Date();
						Message m = Message.obtain();
						Bundle bundle = new Bundle();
						m.what = 0;
						bundle.putString("msg", msg);
						m.setData(bundle);
						handle.sendMessage(m);
					}else {
						Date date = new Date();
						Message m = Message.obtain();
						m.what = 1;
						handle.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();
	}
	/**
	 * Gender is "" when neither button is checked, "1" for man and "0" for woman. The woman check
	 * runs last, so it wins if both were set.
	 */
	private void processThread2() {
		new Thread() {
			public void run() {
				try {
					String gender="";
					if (man.isChecked()) {
						gender="1";
					}
					if (woman.isChecked()) {
						gender="0";
					}
					XMLUtil xmlutil = new XMLUtil(getApplicationContext());
					String xml = xmlutil.person(usercode, name.getText().toString(),gender, birthday.getText().toString(), telphone.getText().toString(),emailaddress.getText().toString(), address.getText().toString());
					System.out.println("str======="+xml);
					String url = GhtApplication.mWebService.URL + "updateUsers?userid="+util.getUserid();
					
					// A return of -1 is treated as no network and reported through what 3; any
					// other value goes to handle2 as a status code.
					int msg =GhtApplication.mWebService.postRequest(url,xml,false);
					if (msg!=-1) {
					
					   Date date=new Date();
					   Message m = Message.obtain();
					   Bundle bundle=new Bundle();
					   m.what=2;
				       bundle.putInt("msg", msg);
				       m.setData(bundle);
				       handle2.sendMessage(m);
					}else {
						Date date = new Date();
						Message m = Message.obtain();
						m.what = 3;
						handle2.sendMessage(m);
					}
				} catch (Exception e) {
					// A failure while building or sending the XML only closes the dialog; no toast
					// is shown.
					mAlertDialog.dismiss();
				}

			};
		}.start();
	}

}
