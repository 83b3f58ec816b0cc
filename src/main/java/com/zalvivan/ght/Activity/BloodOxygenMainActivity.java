/*
 * Shows the latest blood oxygen reading for the device whose IMEI ConfigUtil holds, and links to a
 * chart screen and a data list screen. onCreate wires the views, then a worker thread requests one
 * record from the web service, parses it with BloodOxygenParser into mInfo and posts message 0 to
 * handler. The handler runs on the main thread and fills the text views through reSetData only
 * when parsing produced a result.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.info.BloodOxygenInfo;
import com.zalvivan.ght.parser.BloodOxygenParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;

public class BloodOxygenMainActivity extends Activity implements View.OnClickListener{

	private ImageView imageview_return;
	private RelativeLayout mPic_Layout;
	private RelativeLayout mDataList_Layout;
	private ConfigUtil util;
	/**
	 * Written by the worker thread and read by the handler after message 0 arrives; stays null
	 * when parsing throws.
	 */
	private BloodOxygenInfo mInfo;
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 0:
				// 解析失败时没有数据可显示
				if(mInfo!=null)
				{
					reSetData();
				}
				break;
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_oxygens_activity);
		util=new ConfigUtil(BloodOxygenMainActivity.this);
		initView(); 
		new Thread()
		{
			public void run()
			{
				// Page 1 with a page size of 1 asks for a single record, and the IMEI ties the
				// request to this device.
				String url_str="http://api.health.example:9080/ilove.webapi/bloodoxygens?imei="+util.getImei()+"&page=1&pageSize=1";
				String result_str=GhtApplication.mWebService.getRequest_veri(url_str, "user", "password");
				
				if(result_str!=null)
				{
					BloodOxygenParser parser =new BloodOxygenParser();
					try {
						// The reply is turned into bytes with the platform default charset and fed
						// to the parser as a stream; an exception is only printed, which leaves
						// mInfo unset.
						mInfo=parser.parseBloodOxygenInfo(new ByteArrayInputStream(result_str.getBytes()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				}else
				{
					handler.sendEmptyMessage(1001);
				}
				
			}
		}.start();
	}
	
	/**
	 * Must run on the main thread with mInfo non-null, since it touches views and dereferences
	 * mInfo for every field; the pulse is turned into a String first so setText shows it as text.
	 */
	public void reSetData()
	{
		((TextView)findViewById(R.id.last_time_tv)).setText(mInfo.getTimestamp());
		((TextView)findViewById(R.id.oxygen_value_tv)).setText(mInfo.getOxygenSaturation());
		((TextView)findViewById(R.id.pluse_tv)).setText(mInfo.getPulse()+"");
		((TextView)findViewById(R.id.oxygen_status_tv)).setText(mInfo.getAdvice_name_result());
		((TextView)findViewById(R.id.advice_food_tv)).setText(mInfo.getAdvice_name_food());
		((TextView)findViewById(R.id.advice_sport_tv)).setText(mInfo.getAdvice_name_sport());
		((TextView)findViewById(R.id.advice_doctor_tv)).setText(mInfo.getAdvice_name_doctor());
		((TextView)findViewById(R.id.advice_daily_tv)).setText(mInfo.getAdvice_name_daily());
		
	}
	public void initView(){
		mPic_Layout=(RelativeLayout)findViewById(R.id.pic_layout);
		mDataList_Layout=(RelativeLayout)findViewById(R.id.data_list_layout);
		 
		mPic_Layout.setOnClickListener(BloodOxygenMainActivity.this);
		mDataList_Layout.setOnClickListener(BloodOxygenMainActivity.this);
		
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_return.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// 按下时设置返回图标点亮
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}

				// 弹起时设置返回图标熄灭
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				// Returning false leaves the touch unconsumed, so the click listener below still
				// receives the tap after the background swap.
				return false;
			}
		});
		imageview_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 返回主界面
				BloodOxygenMainActivity.this.finish();
			

			}
		});

	}

	@Override
	public void onClick(View v) { 
		switch(v.getId())
		{
		case R.id.pic_layout:
			  Intent intent2=new Intent(BloodOxygenMainActivity.this,FlagChart_Oxygen_Activity.class);
			  // The chart screen reads a "type" extra; each of the three measurement screens
			  // passes its own value.
			  intent2.putExtra("type",2);
			  startActivity(intent2);
			break;
		case R.id.data_list_layout:  
			  Intent intent3=new Intent(BloodOxygenMainActivity.this,OxygenBlood_DataListActivity.class); 
			  startActivity(intent3);
			break;
		}
		
	}
}
