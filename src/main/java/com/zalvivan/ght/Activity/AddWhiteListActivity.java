/*
 * Adds a whitelist entry, a name and a phone number, for the device whose IMEI ConfigUtil holds.
 * Saving checks that both fields are filled, shows a progress dialog, then builds the request body
 * with XMLUtil.WhiteList on a worker thread and posts it to the "terminalAddWhitelist" endpoint.
 * The code it returns reaches handle on the UI thread as what 0 with the value under "msg". A
 * return of -1 arrives as what 1 instead. handle dismisses the dialog in both cases.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.Date;
import java.util.List;

public class AddWhiteListActivity extends Activity {

	private List<String> key;
	private List<String> value;
	private ImageView imageview_return;
	private ImageView imageview_increase;
	private EditText telphone;
	private EditText name;
	/**
	 * Created in initProgressDialog right before the worker thread starts; handle dismisses it in
	 * both of its branches.
	 */
	private ProgressDialog mAlertDialog;
	private ConfigUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbaimingdan);
		ExitApplication.getInstance().addActivity(this); 
		util = new ConfigUtil(getApplicationContext());
		imageview_return = (ImageView) findViewById(R.id.imageview_return);
		imageview_increase = (ImageView) findViewById(R.id.imageview_increase);
		name = (EditText) findViewById(R.id.name);
		telphone = (EditText) findViewById(R.id.telphone);
		// Swaps to the pressed image on ACTION_DOWN and back on ACTION_UP. Returning false lets
		// the click listener still run.
		imageview_return.setOnTouchListener(new OnTouchListener() {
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
		imageview_increase.setOnTouchListener(new OnTouchListener() {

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
		imageview_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		imageview_increase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both fields are required; text of only spaces is not empty, so it passes this
				// check.
				if (name.getText().toString().equals("") || telphone.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "*号项不能为空", Toast.LENGTH_LONG).show();
				} else {
					// The dialog must exist before the thread can post back, since handle
					// dismisses it without checking.
					initProgressDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							XMLUtil xmlutil = new XMLUtil(getApplicationContext());
							// The device key comes from util.getImei(), so the entry is tied to
							// whichever device ConfigUtil currently stores.
							String str = xmlutil.WhiteList(util.getImei(), telphone.getText().toString(), name.getText().toString());
							Log.d("Kevinwutest", "添加白名单 ===== " + str);
							// -1 is routed to what 1 and any other value is forwarded as the
							// result code. Nothing in run catches exceptions, unlike the terminal
							// screen.
							int msg = GhtApplication.mWebService.postRequest(GhtApplication.mWebService.URL + "terminalAddWhitelist", str, false);
							if (msg != -1) {
								Date date = new Date();
								Message m = Message.obtain();
								Bundle bundle = new Bundle();
								m.what = 0;
								bundle.putInt("msg", msg);
								m.setData(bundle);
								handle.sendMessage(m);
							} else {
								Date date = new Date();
								Message m = Message.obtain();
								m.what = 1;
								handle.sendMessage(m);
							}
						}

					}).start();
				}
			}
		});
	}

	public void initProgressDialog() {

		mAlertDialog = new ProgressDialog(this);
		mAlertDialog.setMessage("上传中...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}

	/**
	 * Built during field setup on the main thread, so its callbacks may touch the dialog and show
	 * toasts.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle bundleBFS;

			switch (msg.what) {
			case 0:
				bundleBFS = msg.getData();
				int result = bundleBFS.getInt("msg");
				mAlertDialog.dismiss();
				// Success here is the code 201, not the 200 the terminal screen checks for; any
				// other code shows a failure toast and keeps the form open.
				if (result == 201) {
					Toast.makeText(getApplicationContext(), "新增成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "新增失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络故障，新增失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
}
