/*
 * Runs the XMPP side of the alerts. Each start registers a receiver for the app's own message
 * broadcast, puts a new ClientConServer in the static ccs, and logs it in on a worker thread with
 * the stored credentials. The login result goes out as a broadcast with action
 * com.zalviVan.ght.service and boolean extra b. Each alert broadcast then becomes a status-bar
 * notification that opens BaojingActivity with the alert text.
 */
package com.zalvivan.ght.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.BaojingActivity;
import com.zalvivan.ght.dbhelper.DatabaseDao;
import com.zalvivan.ght.util.ConfigUtil;

public class MyService extends Service {
	
	/**
	 * Static so other classes can reach the current connection through getCcs. It is null until
	 * the first start and replaced on every start.
	 */
	public static ClientConServer ccs;
	private MyBroadcastReceiver2 myBroadcastReceiver2;
	private ConfigUtil configUtil;

	public static ClientConServer getCcs() {
		return ccs;
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalviVan.ght.message");
		if (myBroadcastReceiver2 != null)
			unregisterReceiver(myBroadcastReceiver2);
		myBroadcastReceiver2 = new MyBroadcastReceiver2();
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is where
		// ClientConServer sends them.
		registerReceiver(myBroadcastReceiver2, filter, Context.RECEIVER_NOT_EXPORTED);

		ccs = new ClientConServer(this);
		
		configUtil = new ConfigUtil(getApplicationContext());
		
		final String account = configUtil.getUsername();
		final String password = configUtil.getPassword();
		
		new Thread() {
			public void run() {
				boolean b=ccs.login(account, password);
				Intent i = new Intent("com.zalviVan.ght.service");
				i.putExtra("b",b);
				sendBroadcast(i);
			};
		}.start();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiver2);
		ccs.duankai();

	}

	public class MyBroadcastReceiver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zalviVan.ght.message")) {
				DatabaseDao dd = new DatabaseDao(context);
				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification n = new Notification(R.drawable.notification, "报警信息",
						System.currentTimeMillis());
				//点击即删除
				n.flags = Notification.FLAG_AUTO_CANCEL;
				//声音、震动
				n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				Intent i = new Intent(context, BaojingActivity.class);
				i.putExtra("message", intent.getStringExtra("message"));
				PendingIntent ni = PendingIntent.getActivity(context, 1, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				n.setLatestEventInfo(context,
						intent.getStringExtra("message"), null, ni);
				// Id 1 makes each alert replace the previous notification instead of stacking.
				// PollingService also posts under id 1 with request code 1, so the two overwrite
				// each other, and FLAG_UPDATE_CURRENT refreshes the message extra of the existing
				// PendingIntent.
				nm.notify(1, n);
			}
		}
	}
}
