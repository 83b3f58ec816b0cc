/*
 * Loads one terminal's wearer profile into an editable form and sends the edited profile back to
 * the web service. onCreate builds the form, shows a spinner dialog and starts processThread,
 * which requests the detail by the "imei" intent extra and the stored user id. It passes the reply
 * to handle on the main thread, which parses it and fills the fields. handle also keeps id, userId
 * and code for the later update. The save button checks the required fields, and processThread2
 * builds an XML body with XMLUtil and posts it. handle2 closes the save dialog and treats status
 * 200 as success.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Xml.ParsingTermineDetail;
import com.zalvivan.ght.object.TermineDetail;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class termineDetailActivity extends Activity {

	/**
	 * The first pair is used only by handle for the detail fetch, and the second pair only by
	 * handle2 for the save.
	 */
	private static final int MSG_TERMINE_DONE = 0;
	private static final int MSG_TERMINE_FAIL = 1;
	private static final int MSG_PRESONALSETTING_DONE = 2;
	private static final int MSG_PRESONALSETTING_FAIL = 3;
	
	private ConfigUtil util;
	private List<String> data;
	private ImageView imageview_return,imageview_increase;
	private TextView xuliehao,year;
	private EditText shengao,tizhong,xinlv,gaoxueya,dixueya,description1,description2,description3,name,nickname;
	/**
	 * id, userId and code are copied from the fetched detail and sent back unchanged by
	 * processThread2, so they stay null if the fetch failed; ditem holds the blood-type code of
	 * the current spinner choice.
	 */
	private String userId,ditem,code,id;
	/**
	 * Codes "1".."4" line up by index with the spinner labels A, B, AB, O, so position 2 (AB) maps
	 * to "3".
	 */
	private String[] datas2;
	private ProgressDialog mAlertDialog=null,mAlertDialog2=null;
	private RadioButton man,woman;
	private Spinner xuexing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.zhongduanxiangxi);
		util = new ConfigUtil(getApplicationContext());
		
		xuliehao = (TextView)findViewById(R.id.xuliehao);
		name = (EditText)findViewById(R.id.name);
		nickname = (EditText)findViewById(R.id.nickname);
		year = (TextView)findViewById(R.id.year);
		shengao = (EditText)findViewById(R.id.shengao);
		tizhong = (EditText)findViewById(R.id.tizhong);
		xuexing = (Spinner)findViewById(R.id.xuexing);
		xinlv = (EditText)findViewById(R.id.xinlv);
		gaoxueya = (EditText)findViewById(R.id.gaoxueya);
		dixueya = (EditText)findViewById(R.id.dixueya);
		description1 = (EditText)findViewById(R.id.description1);
		description2 = (EditText)findViewById(R.id.description2);
		description3 = (EditText)findViewById(R.id.description3);
		xuliehao.setGravity(Gravity.CENTER_VERTICAL);
		year.setGravity(Gravity.CENTER_VERTICAL);
		String debutTypeStr2 = "1;2;3;4";
		datas2 = debutTypeStr2.split(";");
		
		String debutTypeStr = "A;B;AB;O";
		String[] TypeDatas = debutTypeStr.split(";");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.ght_spinner4,TypeDatas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Opens dialog id 1, which onCreateDialog turns into a date picker whose result is written
		// back into this field.
		year.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				showDialog(1);		
			}
			});
		
		xuexing.setAdapter(adapter);
		
		man = (RadioButton)findViewById(R.id.man);
		woman = (RadioButton)findViewById(R.id.woman);
		
		data = new ArrayList<String>();
		// The fetch thread dismisses mAlertDialog, so the dialog has to exist before processThread
		// starts.
		initProgressDialog();
		processThread();
		
		xuexing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Translates the spinner position into the server code; choosing O at position 3
				// stores "4".
				ditem = datas2[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		imageview_return = (ImageView)findViewById(R.id.imageview_return);
		imageview_increase = (ImageView)findViewById(R.id.imageview_increase);
		
		imageview_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		imageview_increase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only these six fields are required; blood pressure and the three descriptions
				// may be empty, and sex is sent as an empty string if neither button is checked.
				if(!xuliehao.getText().toString().equals("")&&
						!name.getText().toString().equals("")&&
						!nickname.getText().toString().equals("")&&
						!year.getText().toString().equals("")&&
						!shengao.getText().toString().equals("")&&
						!tizhong.getText().toString().equals("") 
						){
					initProgressDialog2("正在修改中...");
					processThread2();
				}else{
					Toast.makeText(getApplicationContext(), "*号项不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Swaps the button image while pressed and restores it on release; returning false lets
		// the click listener still receive the tap.
		imageview_return.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
			    return false;
			}
		});
		imageview_increase.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					imageview_increase.setBackgroundResource(R.drawable.baocun_zhihui);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					imageview_increase.setBackgroundResource(R.drawable.baocun);
				}
			    return false;
			}
		});
	}
	private void processThread(){
		new Thread(){
			@Override
			public void run() {
				
				try{
					// The query carries the "imei" extra from the starting intent and the user id
					// held by ConfigUtil.
					String url = GhtApplication.mWebService.URL + "terminalInfo?imei="+getIntent().getStringExtra("imei")+"&userId="+util.getUserid();
					String _result = null ;
					_result = GhtApplication.mWebService.getRequest(url);
					// The worker dismisses the spinner as soon as the request returns; on an
					// exception no message is posted, so the form stays empty with no toast.
					mAlertDialog.dismiss();
					if(_result!=null){
						Message m ;
						Date dat = new Date();
						m = Message.obtain();
						Bundle bundle;
						bundle = new Bundle();
						m.what = MSG_TERMINE_DONE;
						bundle.putString("msg", _result);
						m.setData(bundle);
						handle.sendMessage(m);
					}else{
						Message m ;
						Date dat = new Date();
						m = Message.obtain();
						m.what = MSG_TERMINE_FAIL;
						handle.sendMessage(m);
					}
				}catch(Exception e){
					mAlertDialog.dismiss();
				}
			}
		}.start();
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update the views.
	 */
	Handler handle = new Handler(){
		public void handleMessage(Message msg){
			String _result = ""; 
			TermineDetail mxml = null ;
			switch(msg.what){
			case MSG_TERMINE_DONE:
				mAlertDialog.dismiss();
				_result = msg.getData().getString("msg");
				// A reply containing "errorSummary" is treated as an error response and is not
				// parsed.
				if(_result.contains("errorSummary"))
				{
					Toast.makeText(getApplicationContext(), "用户不存在", Toast.LENGTH_LONG).show();
				}else
				{
			    ParsingTermineDetail mTerminalInfo = new ParsingTermineDetail();
			    try{
			    	mxml = mTerminalInfo.domTermineDetail(_result);
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			    // A parse exception leaves mxml null, which takes this branch and leaves the form
			    // untouched.
			    if(mxml==null){
			    	Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_LONG).show();
			    	break;
			    }
				id = mxml.getId();
				userId = mxml.getUserId();
				xuliehao.setText(mxml.getImei());
				name.setText(mxml.getUsername());
				nickname.setText(mxml.getNickname());
				// Sex "1" checks man and "2" checks woman; any other value leaves both unchecked.
				if(mxml.getSex().equals("1")){man.setChecked(true);}
				if(mxml.getSex().equals("2")){woman.setChecked(true);}
				year.setText(mxml.getBirthday());
				shengao.setText(mxml.getHeight());
				tizhong.setText(mxml.getWeight());
				// This is the inverse of datas2: code "1".."4" selects positions 0..3, and any
				// other code keeps the current selection.
				if(mxml.getBloodType().equals("1")){xuexing.setSelection(0);}
				if(mxml.getBloodType().equals("2")){xuexing.setSelection(1);}
				if(mxml.getBloodType().equals("3")){xuexing.setSelection(2);}
				if(mxml.getBloodType().equals("4")){xuexing.setSelection(3);}
				// The code has no field in the form and is kept only so the update can send it
				// back.
				code = mxml.getCode();
				gaoxueya.setText(mxml.getSbp());
				dixueya.setText(mxml.getDbp());
				description1.setText(mxml.getGrugallergy());
				description2.setText(mxml.getHealth());
				description3.setText(mxml.getRemark());
				}
				break ;
			case MSG_TERMINE_FAIL:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_LONG).show();
				break ;
			}
		}
	};
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener(){

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are zero-based; picking 5 March 2000 gives 2, so the text becomes
			// "2000-3-5" without zero padding.
			monthOfYear = monthOfYear+1;
			String datetime = new StringBuilder().append(year).append("-")
					.append(monthOfYear).append("-")
					.append(dayOfMonth).toString();
			// The parameter named year shadows the TextView field, so the outer instance is named
			// explicitly.
			termineDetailActivity.this.year.setText(datetime);
		}
		
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null ;
		switch(id){
		case 1:
			// The picker always starts at today's date rather than at the birthday already shown.
			Calendar c = Calendar.getInstance();
			int currentyear = c.get(Calendar.YEAR);
			int currentmonth = c.get(Calendar.MONTH);
			int currentday = c.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(this,
					onDateSetListener,
					currentyear,currentmonth,currentday);
			break ;
		}
		return dialog;
	}
	/**
	 * The spinner is shown immediately and stays up until the fetch thread or handle dismisses it.
	 */
	public void initProgressDialog(){
		mAlertDialog =new ProgressDialog(this);
		mAlertDialog.setMessage("正在操作中...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}
	
	/**
	 * A separate dialog from mAlertDialog, so a save in progress does not interfere with the fetch
	 * dialog's dismiss calls.
	 */
	public void initProgressDialog2(String str){
		mAlertDialog2 =new ProgressDialog(this);
		mAlertDialog2.setMessage(str);
		mAlertDialog2.setIndeterminate(true);
		mAlertDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog2.show();
	}
	private void processThread2(){
		new Thread(){
			@Override
			public void run() {
				
				try{
					int _result = -1 ;
					// Sex is encoded as "1" for man and "2" for woman, matching how handle reads
					// it, or stays empty.
					String sex = "";
					if(man.isChecked())sex="1";
					if(woman.isChecked())sex="2";
					XMLUtil xmlutil = new XMLUtil(getApplicationContext());
					// The argument order must match XMLUtil.termine; the birthday is taken from
					// the year text, in the "y-m-d" form the picker writes.
					String str = xmlutil.termine(id, userId,xuliehao.getText().toString(), code, name.getText().toString(), nickname.getText().toString(), sex, gaoxueya.getText().toString(), dixueya.getText().toString(), ditem, shengao.getText().toString(), tizhong.getText().toString(), description1.getText().toString(), description2.getText().toString(), year.getText().toString(), description3.getText().toString());
					System.out.println("****str****="+str);
					String url = GhtApplication.mWebService.URL + "terminalUpdateByUser";
					// postRequest returns -1 on failure and another int otherwise; only a value
					// other than -1 is forwarded as a done message carrying that number.
					_result = GhtApplication.mWebService.postRequest(url, str,false);
					if(_result!=-1){
						Message m ;
						Date dat = new Date();
						m = Message.obtain();
						Bundle bundle;
						bundle = new Bundle();
						m.what = MSG_PRESONALSETTING_DONE;
						bundle.putInt("msg", _result);
						m.setData(bundle);
						handle2.sendMessage(m);
					}else{
						Message m ;
						Date dat = new Date();
						m = Message.obtain();
						m.what = MSG_PRESONALSETTING_FAIL;
						handle2.sendMessage(m);
					}
				}catch(Exception e){
					// Any exception while building or posting is reported the same way as a -1
					// result.
					handle2.sendEmptyMessage(MSG_PRESONALSETTING_FAIL);
				}
			}
		}.start();
	}
	/**
	 * Like handle, it is bound to the main thread, so it can close mAlertDialog2, show toasts and
	 * finish the activity.
	 */
	Handler handle2 = new Handler(){
		public void handleMessage(Message msg){
			int _result = -1; 
			switch(msg.what){
			case MSG_PRESONALSETTING_DONE:
				_result = msg.getData().getInt("msg");
				mAlertDialog2.dismiss();
				// Only status 200 counts as saved and closes the screen; any other code, such as
				// 500, shows the failure toast and keeps the form open for another try.
				if(_result==200){
					Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_LONG).show();
				}
				break ;
			case MSG_PRESONALSETTING_FAIL:
				mAlertDialog2.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，设置失败", Toast.LENGTH_LONG).show();
				break ;
			}
		}
	};
}
