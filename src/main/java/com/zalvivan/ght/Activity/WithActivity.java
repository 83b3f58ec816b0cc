/*
 * Shows an about screen whose label holds the app's version name, read from the package manager,
 * with a back image that closes the screen and darkens while pressed.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrario.cn.apis.R;

public class WithActivity extends Activity {
	
	private TextView banbenhao;	//版本号
	private ImageView imageview_return;
	
	@Override       
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu);
		ExitApplication.getInstance().addActivity(this);
		
		banbenhao = (TextView) findViewById(R.id.banbenhao);
		// Any failure while reading the version is printed and swallowed, so the label keeps
		// whatever text the layout gives it.
		try {
			String version =getVersionName();  
			banbenhao.setText("版本号:" + version);
		} catch (Exception e) {        
			e.printStackTrace();
		}
		
		imageview_return = (ImageView) findViewById(R.id.imageview_return);		
		
		imageview_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Returning false lets the touch pass on, so the click listener above still runs finish.
		imageview_return.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imageview_return.setBackgroundResource(R.drawable.fanhui_zhihui);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imageview_return.setBackgroundResource(R.drawable.fanhui);
				}
				return false;
			}
		});
	}
	
	/**    
	 * 获取当前客户端版本信息
	 *    
	 * @return  
	 * 当前应用的版本名称的String
	 *    
	 * @throws Exception    
	 * 当前包名称不存在
	 */  
	private String getVersionName() throws Exception{    
		// 获取packagemanager的实例    
		PackageManager packageManager = getPackageManager();    // getPackageName()是当前应用的包名       
		// Flags 0 asks for no extra package data; getPackageInfo throws NameNotFoundException when
		// the package is not found, which the caller catches.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);        
		String version = packInfo.versionName;   
		return version;
	}
}
