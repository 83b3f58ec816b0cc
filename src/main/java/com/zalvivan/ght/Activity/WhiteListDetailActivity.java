/*
 * Edits one whitelist entry: the form is prefilled from the launching Intent's "name" and "phone"
 * extras, and the save button sends the edited values to the server. A save click checks both
 * fields on the UI thread, shows a spinner, then starts a worker thread that builds request XML
 * with XMLUtil from the device IMEI, the Intent's "id" extra and the field values, and posts it to
 * the terminalUpdateWhitelist endpoint. The worker reports back only through the handle Handler,
 * which dismisses the spinner and closes the screen on status 200.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.Date;

public class WhiteListDetailActivity extends Activity {
	
	private ImageView imageview_return, imageview_increase;	//返回和增加
	private EditText name, telphone;
	private ConfigUtil util;
	private ProgressDialog mAlertDialog;		//指示框
	private String id;
	private String username;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbaimingdan);
		ExitApplication.getInstance().addActivity(this);
		util = new ConfigUtil(getApplicationContext());
		
		imageview_return = (ImageView) findViewById(R.id.imageview_return);		//返回
		imageview_increase = (ImageView) findViewById(R.id.imageview_increase);	//保存
		name = (EditText) findViewById(R.id.name);		//名称
		telphone = (EditText) findViewById(R.id.telphone);	//电话号码
		
		name.setText(getIntent().getStringExtra("name"));
		telphone.setText(getIntent().getStringExtra("phone"));
		
		// Swaps in the pressed drawable on ACTION_DOWN and restores it on ACTION_UP; returning
		// false leaves the event unconsumed so the click listener still fires.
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
				finish();
			}
		});
		
		imageview_increase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// If either field is empty, a long toast says starred fields must be
				// filled; nothing is sent and no dialog is shown.
				if (name.getText().toString().equals("") || telphone.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "*号项不能为空", Toast.LENGTH_LONG).show();
				} else {
					// Must run before the worker starts, because both Handler branches call
					// dismiss on mAlertDialog.
					initProgressDialog();
					
					new Thread(new Runnable() {
						
						public void run() {
							id = getIntent().getStringExtra("id");
							username = name.getText().toString();
							phone = telphone.getText().toString();
							
							XMLUtil xmlutil = new XMLUtil(getApplicationContext());
							String resquestXml = xmlutil.reviseWhiteList(util.getImei(), id, phone, username);
							Log.d("Ghttest", "修改白名单 ==== " + resquestXml);
							// The returned int is treated as a status code, with -1 meaning no
							// response; e.g. 200 goes out as what 0 with the code under "msg", and
							// -1 goes out as what 1.
							int msg = GhtApplication.mWebService.postRequest(GhtApplication.mWebService.URL+"terminalUpdateWhitelist", resquestXml, false);
							if (msg != -1) {
								Date date=new Date();
								Message m=Message.obtain();
								Bundle bundle=new Bundle();
								m.what=0;
								bundle.putInt("msg", msg);
								m.setData(bundle);
								handle.sendMessage(m);
							}else {
								Date date=new Date();
								Message m=Message.obtain();
								m.what=1;
								handle.sendMessage(m);
							}
						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * Created as a field while the Activity is constructed, so it is bound to the main looper and
	 * can touch views and dialogs sent from the worker.
	 */
	Handler handle=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				int result = msg.getData().getInt("msg");
				mAlertDialog.dismiss();
				// Only 200 counts as success and finishes the screen; e.g. 500 shows the failure
				// toast and keeps the form open so the user can press save again.
				if (result==200) {
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
					finish();
				}else {
					Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				// dismiss the dialog box 
				mAlertDialog.dismiss();
				
				Toast.makeText(getApplicationContext(), "网络故障，修改失败", Toast.LENGTH_LONG).show();
				break;						
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds a new indeterminate spinner dialog on every call and stores it in mAlertDialog,
	 * replacing the previous reference.
	 */
	public void initProgressDialog()    
		{    
		  mAlertDialog = new ProgressDialog(this);    //必须为Activity 
		  mAlertDialog.setMessage("上传中...");
		  mAlertDialog.setIndeterminate(true);     
		  mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  //设置样式 
		  mAlertDialog.show(); 
		}

	@Override
	protected void onDestroy() {
		// a save still running reports to handle after this window is gone: its spinner goes with it
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		super.onDestroy();
	}
}
