/*
 * Shows a contact settings screen with four contact text fields and two header buttons. The back
 * button finishes the activity, and the save button's click handler only shows a toast saying the
 * settings were saved. Touch listeners swap each button's pressed and normal images and return
 * false, so the click handlers still run.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;

import java.util.ArrayList;
import java.util.List;

public class FindLiaisonsActivity extends Activity {
	private ImageView imageview_return;
	private ImageView imageview_increase;
	private TextView lianluoren1;
	private TextView lianluoren2;
	private TextView lianluoren3;
	private TextView lianluoren4;
	/**
	 * 联络人储存的数据
	 */
	private List<String> data;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianluorenset);
		ExitApplication.getInstance().addActivity(this);
		data=new ArrayList<String>();
		imageview_return=(ImageView) findViewById(R.id.imageview_return);
		imageview_increase=(ImageView) findViewById(R.id.imageview_increase);
		imageview_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageview_increase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The contents of the four fields are not read here.
				Toast.makeText(getApplicationContext(), "联络人设置已保存", Toast.LENGTH_LONG).show();
				
			}
		});
		imageview_return.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				return false;
			}});
		// Uses the save images: baocun_zhihui while pressed and baocun after release.
		imageview_increase.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					imageview_increase.setBackgroundResource(R.drawable.baocun_zhihui);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					imageview_increase.setBackgroundResource(R.drawable.baocun);
				}
				return false;
			}});
		
		 // These are looked up after the listeners are set, which works because onCreate finishes
		 // before any touch is delivered.
		 lianluoren1=(TextView) findViewById(R.id.lianluoren1);
		 lianluoren2=(TextView) findViewById(R.id.lianluoren2);
		 lianluoren3=(TextView) findViewById(R.id.lianluoren3);
		 lianluoren4=(TextView) findViewById(R.id.lianluoren4);
	}
}
