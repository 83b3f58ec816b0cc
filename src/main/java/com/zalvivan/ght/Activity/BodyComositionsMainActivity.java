/*
 * Shows the first body-composition record the server returns for this device and links to the list
 * and chart screens. onCreate binds the views, then a worker thread requests page 1 with page size
 * 1 for the IMEI from ConfigUtil. It parses the reply into mInfo and posts message 0 to handler,
 * or posts 1001 when the reply is null. handler runs on the main thread and calls reSetData only
 * when mInfo is non-null; reSetData copies mInfo's fields into the text views. mInfo is the state
 * the worker thread and the main thread share.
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
import com.zalvivan.ght.info.BodyCompositionInfo;
import com.zalvivan.ght.parser.BodyCompositionsParser;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.ByteArrayInputStream;

/** 人体成分主界面
 * 
 */
public class BodyComositionsMainActivity extends Activity implements View.OnClickListener{
	
	private RelativeLayout mDataList_Layout;
	private ConfigUtil util;
	/**
	 * Stays null when the request fails or parsing throws, and the null check in handler relies on
	 * that to skip the update.
	 */
	private BodyCompositionInfo mInfo;
	private ImageView imageview_return;

	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Code 1001 falls through to default, so a failed request leaves the screen as laid
			// out.
			switch(msg.what){
			case 0://获取数据成功
				if(mInfo!=null) reSetData();
				break;
			default:
				break;
			}
		}
		
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.body_compositions_activity);
		util = new ConfigUtil(this);
		
		// Must follow setContentView, because initView looks its views up in the inflated layout.
		initView();
		//启动线程
		new Thread(){

			@Override
			public void run() {
				String str = GhtApplication.mWebService.getRequest_veri("http://api.healthwatch.example:9080/ilove.webapi/bodycompositions" +
						"?imei=" + util.getImei() + "&page=1&pageSize=1",
						"user",
						"password");
				if(null != str){
					BodyCompositionsParser parser = new BodyCompositionsParser();
					
					try {
						mInfo = parser.parseBodyInfo(new ByteArrayInputStream(str.getBytes()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent even when parseBodyInfo threw, which is why the receiving side checks
					// mInfo again before using it.
					handler.sendEmptyMessage(0);//数据获取成功
				}else{
					handler.sendEmptyMessage(1001);//数据获取失败
				}
			}
			
		}.start();

	}
	//重设数据
	public void reSetData(){
		((TextView)findViewById(R.id.last_time_tv)).setText(mInfo.getTimestamp());//测量时间
		((TextView)findViewById(R.id.status_tv)).setText(mInfo.getAdvice_name_result());//状态
		((TextView)findViewById(R.id.moisture_tv)).setText(mInfo.getMoisture());//水份
		((TextView)findViewById(R.id.adiposerate_tv)).setText(mInfo.getAdiposerate());//脂肪率
		((TextView)findViewById(R.id.bmr_tv)).setText(mInfo.getBmr());//基础代谢率
		
		((TextView)findViewById(R.id.advice_food_tv)).setText(mInfo.getAdvice_name_food());//饮食建议
		((TextView)findViewById(R.id.advice_sport_tv)).setText(mInfo.getAdvice_name_sport());//运动建议
		((TextView)findViewById(R.id.advice_doctor_tv)).setText(mInfo.getAdvice_name_doctor());//就医建议
		((TextView)findViewById(R.id.advice_daily_tv)).setText(mInfo.getAdvice_name_daily());//生活方式建议
	}
	
	
	
	public void initView(){
		
		mDataList_Layout = (RelativeLayout) findViewById(R.id.data_list_layout);
		mDataList_Layout.setOnClickListener(this);
		findViewById(R.id.pic_layout).setOnClickListener(this);
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
	
		//返回键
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
				// Returning false lets the click listener below still get the tap, so both the
				// pressed-image swap and finish happen.
				return false;	
			}
		});
		
		//返回
		imageview_return.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.data_list_layout://跳转到人体成分数据列表的界面
			Intent intent = new Intent(this,BodyCompositions_DataListActivity.class);
			startActivity(intent);
			break;
		case R.id.pic_layout:
			//跳转到曲线图界面
			Intent intent3 =new Intent(this,FlagChartActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}



}
