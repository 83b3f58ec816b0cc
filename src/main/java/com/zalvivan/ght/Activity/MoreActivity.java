/*
 * Settings menu: profile and about open on top of it, while switching user and quitting finish
 * every screen registered with ExitApplication. This screen registers itself in onCreate so that
 * it closes along with the rest.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrario.cn.apis.R;

/**
 * @更多: 个人资料, 关于, 切换用户, 退出
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		ExitApplication.getInstance().addActivity(this);
		findViewById(R.id.imageview_return).setOnClickListener(this);
		findViewById(R.id.gerenshezhi).setOnClickListener(this);
		findViewById(R.id.guanyu).setOnClickListener(this);
		findViewById(R.id.qiehuanyonghu).setOnClickListener(this);
		findViewById(R.id.tuichu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gerenshezhi:
			startActivity(new Intent(this, PersonActivity.class));
			break;
		case R.id.guanyu:
			startActivity(new Intent(this, WithActivity.class));
			break;
		case R.id.qiehuanyonghu:
			//关闭所有界面, 回到登录界面
			ExitApplication.getInstance().exit();
			startActivity(new Intent(this, StartActivity.class));
			break;
		case R.id.tuichu:
			// Quitting only finishes the registered screens and opens nothing new.
			ExitApplication.getInstance().exit();
			break;
		// Reached by the return image, the only other click target set up in onCreate.
		default:
			finish();
			break;
		}
	}
}
