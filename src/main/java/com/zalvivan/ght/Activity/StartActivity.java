/*
 * Login screen that exchanges an account and password for a user id and then moves on to the map.
 * A login click checks that both fields are filled, shows a spinner and starts a worker thread.
 * The worker builds an XML request, posts it and parses the user id from the reply. It then
 * reports back through the `login2` handler on the main thread: `what` 0 means success and carries
 * the id, and `what` 1 means failure. On success the handler saves the user id, the credentials
 * and the remember flag, starts three services and opens `MainMapActivity`. The back key asks for
 * confirmation before closing the whole app through `ExitApplication`.
 */
package com.zalvivan.ght.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Service.MQTTService;
import com.zalvivan.ght.Service.MyService;
import com.zalvivan.ght.Service.PollingService;
import com.zalvivan.ght.Xml.ParsingLogin;
import com.zalvivan.ght.map.activity.MainMapActivity;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GHTUtil;
import com.zalvivan.ght.util.GhtApplication;
import com.zalvivan.ght.util.XMLUtil;

import java.util.List;

/**
 * 登陆界面
 */
public class StartActivity extends Activity {

	private EditText login_edit_account;
	private EditText login_edit_pwd;
	private Button login;
	private TextView registered;
	private CheckBox savepwd;
	/**
	 * The click handler sets these on the main thread before the worker starts. The worker and, on
	 * success, `login2` then read them.
	 */
	private String account;
	private String password;
	private List<String> key;
	private List<String> value;
	private ProgressDialog mAlertDialog;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// 应用状态管理--添加到管理员
		ExitApplication.getInstance().addActivity(this);
		login_edit_account = (EditText) findViewById(R.id.login_edit_account);
		login_edit_pwd = (EditText) findViewById(R.id.login_edit_pwd);
		configUtil = new ConfigUtil(getApplicationContext());
		login = (Button) findViewById(R.id.login_btn_login);
		savepwd = (CheckBox) findViewById(R.id.login_cb_savepwd);
		registered = (TextView) findViewById(R.id.login_cb_registered);
		registered.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registered.setText("注册");
		registered.setTextColor(Color.BLUE);
		// The fields are refilled only when the stored flag is "flag". `login2` writes that value
		// only after a successful login with the remember box checked.
		if (configUtil.getFlag().equals("flag")) {
			login_edit_account.setText(configUtil.getUsername());
			login_edit_pwd.setText(configUtil.getPassword());
			savepwd.setChecked(true);
		} else {
			login_edit_account.setText("");
			login_edit_pwd.setText("");
		}
		registered.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}

		});

		// Swaps between the pressed and normal backgrounds. Returning false leaves the touch
		// unconsumed, so the click listener below still fires.
		login.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if (motionEvent.getAction() == motionEvent.ACTION_DOWN) {

					login.setBackgroundResource(R.drawable.denglu_xuanzhong);
				}
				if (motionEvent.getAction() == motionEvent.ACTION_UP) {

					login.setBackgroundResource(R.drawable.denglu);
				}

				return false;
			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				account = login_edit_account.getText().toString();

				password = login_edit_pwd.getText().toString();

				// When either field is empty, only a toast is shown: no dialog is opened and no
				// request is sent.
				if (account.equals("") || password.equals("")) {
					Toast.makeText(StartActivity.this, "账号或密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {

					// The dialog is shown before the thread starts, so `mAlertDialog` is already
					// set when `login2` dismisses it in either outcome.
					initProgressDialog();

					// The network call runs off the main thread. Its only way back to the UI is a
					// message to `login2`.
					new Thread(
							new Runnable() {

								@Override
								public void run() {
									XMLUtil login_xmlapi = new XMLUtil(
											StartActivity.this);
									String xml = login_xmlapi.login(account,
											password, "LOGIN_KEY_PLACEHOLDER");
									GHTUtil.Debug("login xml built");
									String msg = GhtApplication.mWebService
											.postRequest(
													"http://service.example/ght/httpApi/login",
													xml);
									System.out.println("登陆=" + msg);
									String str = "";
									if (msg != null) {
										ParsingLogin parsing_login = new ParsingLogin();
										try {
											// If `domLogin` throws, `str` keeps its initial "" and
											// the message below becomes a failure (`what` 1).
											str = parsing_login.domLogin(msg);
										} catch (Exception e) {
											e.printStackTrace();
										}

										Message m = Message.obtain();
										Bundle data = new Bundle();
										// 应答无法解析(没有userid)时按登陆失败处理
										m.what = str.equals("") ? 1 : 0;
										System.out.println("userid=" + str);
										data.putString("str", str);
										m.setData(data);

										login2.sendMessage(m);
									} else {
										Message m = Message.obtain();
										Bundle data = new Bundle();
										m.what = 1;
										data.putString("str", str);
										m.setData(data);

										login2.sendMessage(m);
									}

								}
							}).start();

				}

			}

		});

	}

	/**
	 * The handler is created along with the Activity on the main thread, so `handleMessage` runs
	 * there and may touch views and dialogs.
	 */
	Handler login2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String str = msg.getData().getString("str");
				// 设置userid
				configUtil.setUserid(str);
				System.out.println("configUtil.getUserid()="
						+ configUtil.getUserid());
				mAlertDialog.dismiss();
				// The credentials are stored on every success. Only the flag decides whether the
				// next `onCreate` fills them back in.
				configUtil.setUsername(account);
				configUtil.setPassword(password);
				if (savepwd.isChecked()) {
					configUtil.setFlag("flag");
				} else {
					configUtil.setFlag("");
				}
				// 开启Service MQTTService
				Intent intent_service = new Intent(StartActivity.this,
						MQTTService.class);
				// The services start before the map screen opens. This activity is not finished
				// here, so it stays behind the map.
				StartActivity.this.startService(intent_service);
				StartActivity.this.startService(new Intent(StartActivity.this, MyService.class));
				StartActivity.this.startService(new Intent(StartActivity.this, PollingService.class));

				Intent intent = new Intent(StartActivity.this,
						MainMapActivity.class);
				StartActivity.this.startActivity(intent);
				break;
			case 1:
				mAlertDialog.dismiss();
				Toast.makeText(getApplicationContext(), "登陆失败",
						Toast.LENGTH_LONG).show();

				break;

			}

		}

	};

	/**
	 * Each call replaces `mAlertDialog`, so only the most recent dialog can be dismissed by
	 * `login2`.
	 */
	public void initProgressDialog() {
		mAlertDialog = new ProgressDialog(this);
		mAlertDialog.setMessage("正在验证账号...");
		mAlertDialog.setIndeterminate(true);
		mAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mAlertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Confirming calls `exit()` on the `ExitApplication` instance that this activity joined in
		// `onCreate`. Cancelling only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("提示");
			dialog.setMessage("确定要退出吗？");
			dialog.setPositiveButton("确定", new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					ExitApplication.getInstance().exit();
				}
			});
			dialog.setNegativeButton("取消", new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();

				}
			});
			dialog.create().show();

		}
		// Returns false for every key, and the superclass handler is never called.
		return false;
	}

}
