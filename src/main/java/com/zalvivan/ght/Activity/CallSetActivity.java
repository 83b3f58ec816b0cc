/*
 * Reads and saves a device's call-answer settings: an auto-receive switch and whether all numbers
 * or only a whitelist are answered. onCreate shows a querying dialog and starts processThread,
 * which requests terminalSettingsQuery for the device's IMEI and dismisses that dialog. It then
 * posts code 0 with the reply to handle, or code 1 on a null reply or an exception. handle parses
 * the reply with ParsingCallSet into data and sets the toggle and radio buttons from its text
 * values. The save button shows a second dialog and runs processThread2, which builds an XML body
 * from the controls with XMLUtil.callSet and posts it to terminalSettings. handle2 then gets code
 * 2 with the returned status, or code 3 on -1, and closes the screen on status 200.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Xml.ParsingCallSet;
import com.zalvivan.ght.object.JieTing;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.Date;

//呼叫设置
public class CallSetActivity extends Activity {
	
	private ProgressDialog  mAlertDialog = null; // 查询
    private ProgressDialog mAlertDialog2 = null;//设置
	
	/**
	 * Holds the default JieTing until a query reply is parsed, then is replaced by the parsed
	 * object.
	 */
	private JieTing data;
    private ToggleButton togglebutton;
    private RadioButton allphone,whitephone;
    private RadioGroup radioGroup1;
    /**
     * Both are set on the save worker thread just before the request body is built. If neither
     * radio button is checked, ComeConfig keeps its previous value, which is null on the first
     * save.
     */
    private String AutoRecive, ComeConfig;
    private ConfigUtil util;
    private ImageView imageview_return, imageview_increase;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jietingset);
    	// Registers this activity with the shared ExitApplication instance.
    	ExitApplication.getInstance().addActivity(this);
    	data = new JieTing();
    	util = new ConfigUtil(getApplicationContext());
    	// The dialog must exist before processThread starts, because the worker dismisses it.
    	initProgressDialog();
    	// The views are bound below, after the thread starts. handle still finds them set, because
    	// its messages run on the main thread only after onCreate returns.
    	processThread();
    	
		togglebutton = (ToggleButton)findViewById(R.id.togglebutton);
        allphone = (RadioButton)findViewById(R.id.allphone);
        whitephone = (RadioButton)findViewById(R.id.whitephone);
        imageview_return = (ImageView)findViewById(R.id.imageview_return);
        imageview_increase = (ImageView)findViewById(R.id.imageview_increase);
		
		//返回
		imageview_return.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				return false;	
			}
		});
		
		//保存
		imageview_increase.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			imageview_increase.setBackgroundResource(R.drawable.baocun_zhihui);
		}
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			imageview_increase.setBackgroundResource(R.drawable.baocun);
		}
		return false;
					}
				});
		
		imageview_return.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//保存
		imageview_increase.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View view) {
				     initProgressDialog2();
					 processThread2();
		   	 }	
		   }); 	
	}
	
	
	
	private void processThread(){
        new Thread() {
            public void run() {
                try {
                   String msg = GhtApplication.mWebService.getRequest(GhtApplication.mWebService.URL 
                    		+"terminalSettingsQuery?imei="+util.getImei());
                   // Dismissed as soon as the request returns, before the reply is checked. If
                   // getRequest throws, this line is skipped and case 1 dismisses the dialog
                   // instead.
                   mAlertDialog.dismiss();//停止
                      if (msg != null) {
                        Date date = new Date();
                        Message m = Message.obtain();
                        Bundle bundle = new Bundle();
                        m.what = 0;
                        System.out.println("msg="+msg);
                        bundle.putString("msg", msg);
                        m.setData(bundle);
                        handle.sendMessage(m);
                    } else {
                        Date date = new Date();
                        Message m = Message.obtain();
                        m.what = 1;
                        handle.sendMessage(m);
                    }
                    
                } catch (Exception e) {
                	 e.printStackTrace();
                	 // An exception is reported the same way as a null reply, as code 1.
                	 handle.sendEmptyMessage(1);
                }
            }
        }.start();
    }
	
	
	 Handler handle = new Handler() {
	         public void handleMessage(Message msg) {
	                switch (msg.what) {
	                case 0:
	                    String result = msg.getData().getString("msg");
	                    // A reply containing "errorSummary" is treated as a server error and is
	                    // not parsed.
	                    if (result.contains("errorSummary")) {
	                        Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_LONG).show();
	                        break;
	                    } else{
	                    	ParsingCallSet  parsingCallSet= new ParsingCallSet ();
	                    	  try {
	                    		  // If parsing fails, the toast shows and break leaves the
	                    		  // controls as laid out.
	                    		  data = parsingCallSet.domCallSet(result);
	                          } catch (Exception e) {
	                    	      e.printStackTrace();
	                    	      Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_LONG).show();
	                    	      break;
	                          }
	                    }
	                    
	                    // Only these exact texts change a control; any other value leaves that
	                    // control as laid out.
	                    if(data.getAutoReceive().equals("关闭")){
	                    	 togglebutton.setChecked(false);
	                     }
	                    if(data.getAutoReceive().equals("打开")){
	                    	 togglebutton.setChecked(true);
	                     }
	                    if(data.getAnswerScope().equals("所有电话")){
	                    	allphone.setChecked(true);
	                     }
	                    if(data.getAnswerScope().equals("白名单")){
	                    	whitephone.setChecked(true);
	                     }
	                    
	                    break;
	                case 1:	
	                	mAlertDialog.dismiss();
	                    Toast.makeText(getApplicationContext(), "网络故障，获取失败",Toast.LENGTH_LONG).show();
	                    break;
	                }
	            }
	    };
	    
	    
	    private void processThread2(){
	        new Thread() {
	            public void run() {
	                try {
	                	  // The controls are read on the worker thread at the moment of saving.
	                	  if(togglebutton.isChecked()){
	                    		 AutoRecive="打开";
	                    	 }else{
	                    		 AutoRecive="关闭";
	                    	 }
	                      if(allphone.isChecked()){
	                    		 ComeConfig="所有电话";
	                     }  
	                      if(whitephone.isChecked()){
	                  		 ComeConfig="白名单";
	                  	}  
	                    XMLUtil xmlutil = new XMLUtil(getApplicationContext());
	                    String str = xmlutil.callSet(util.getUserid(),util.getImei(), AutoRecive ,ComeConfig);
	                    Log.d("Debugtest", "call setting set == " + str);
	                    // Any result other than -1 is forwarded as a status code, and handle2
	                    // treats only 200 as success.
	                    int msg = GhtApplication.mWebService.postRequest(GhtApplication.mWebService.URL+ "terminalSettings",str,false);
	                    if (msg != -1) {
	                        Date date = new Date();
	                        Message m = Message.obtain();
	                        Bundle bundle = new Bundle();
	                        m.what = 2;
	                        bundle.putInt("msg", msg);
	                        m.setData(bundle);
	                        handle2.sendMessage(m);
	                    } else {
	                        Date date = new Date();
	                        Message m = Message.obtain();
	                        m.what = 3;
	                        handle2.sendMessage(m);
	                    }
	                    
	                } catch (Exception e) {
	                	// An exception only closes the dialog; no toast appears and handle2 gets
	                	// no message.
	                	mAlertDialog2.dismiss();
	                }
	            }
	        }.start();
	    }
	
	    
	     Handler handle2 = new Handler() {
		         public void handleMessage(Message msg) {
		                switch (msg.what) {
		                case 2:
		                    int _result = msg.getData().getInt("msg");
		                    // Closed before either toast, so the spinner does not stay over the
		                    // result.
		                    mAlertDialog2.dismiss();//停止 
		                    if (_result == 200) {
		                    	Toast.makeText(getApplicationContext(), "设置成功",
		                    			Toast.LENGTH_LONG).show();
		                    	 // Only status 200 closes the screen; on any other status the user
		                    	 // stays on the screen and can save again.
		                    	 finish();
		                    } else {
		                    	Toast.makeText(getApplicationContext(), "设置失败",
		                    			Toast.LENGTH_LONG).show();
		                    }
		                    break;
		                    
		                case 3:	
		                	mAlertDialog2.dismiss();
			                Toast.makeText(getApplicationContext(), "网络故障，设置失败",Toast.LENGTH_LONG).show();	
		            	    break;
		                }
		            }
		  };  
		            
		   //查询
	    public void initProgressDialog() {	    	
	    	// Builds and shows the querying spinner; onCreate calls it once, before processThread.
	    	mAlertDialog = new ProgressDialog(this);		
			mAlertDialog.setMessage("查询中...");
			mAlertDialog.setIndeterminate(true);
			mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
            mAlertDialog.show();	
        }
	    
	    //设置
	    public void initProgressDialog2() {
	    	// Creates a new spinner on every save tap and stores it in mAlertDialog2, which both
	    	// the save worker and handle2 dismiss.
	    	mAlertDialog2 = new ProgressDialog(this);		
	    	mAlertDialog2.setMessage("设置中...");
	    	mAlertDialog2.setIndeterminate(true);
	    	mAlertDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
	    	mAlertDialog2.show();	
        }
}
