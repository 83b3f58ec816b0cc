/*
 * Handles MQTT callbacks for the push channel. A lost connection is only logged, and each arriving
 * message is checked for an alert count and turned into a status-bar notification that opens
 * AlarmListActivity.
 */
package com.zalvivan.ght.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.AlarmListActivity;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;

public class PushCallback implements MqttCallback {
	private ContextWrapper context;

	public PushCallback(ContextWrapper context) {
		this.context = context;
	}

	@Override
	public void connectionLost(Throwable cause) {
		Log.d("Landylitest", "Mqtt connectionLost ......");
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {

	}

	@Override
	public void messageArrived(String topic, MqttMessage message)
			throws Exception {
		// The payload is decoded as GBK and must be exactly two comma-separated fields with 1
		// first. For example, 1,3 gives num 3 and a notification for 3 alerts, while 2,3, 1,x and
		// 1,0 post nothing because num stays at or below 0.
		String msg_content = new String(message.getPayload(), "GBK");
		String[] msg_content_arr = msg_content.split(",");
		if(msg_content_arr.length == 2 && msg_content_arr[0].equals("1"))
		{
			int num = 0;
			try {
				num = Integer.parseInt(msg_content_arr[1]);
			} catch (Exception e) {
				
			}
			if(num > 0)
			{
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// 参数二：状态栏提示文字
				Notification notification = new Notification(R.drawable.notification,
						"Message!", System.currentTimeMillis());
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				// 声音、震动
				notification.defaults = Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE;
				
				Intent intent = new Intent(context, AlarmListActivity.class);
				Uri data = Uri.parse("custom://" + System.currentTimeMillis());
				intent.setData(data);
				intent.putExtra("isNewAlarm", true);
				intent.putExtra("alarm_num", num);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pIntent = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// 参数一：上下文，参数二：标题，参数三：内容
				Log.d("Landylitest", "put num ==== " + num);
				notification.setLatestEventInfo(context, "报警信息",
						"收到" + num + "条报警信息", pIntent);
				// The notification was just created, so number goes from 0 to 1. Reusing id 0
				// replaces any earlier alert notification from this callback.
				notification.number++;
				notificationManager.notify(0, notification);
			}
		}
	}
}
