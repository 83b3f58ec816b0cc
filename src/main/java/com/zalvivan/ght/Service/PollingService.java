/*
 * Polls the web service every 30 seconds for alerts raised since the last completed poll, stores
 * them and posts a notification. Each round asks for the server's clock, then requests alerts
 * between m_LastDate and that time. m_LastDate moves forward to that time only when the reply is 1
 * or a record list. It starts from the date saved in ConfigUtil, or the device's current time if
 * none was saved, and is written back in onDestroy so the next run resumes from there.
 */
package com.zalvivan.ght.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.BaojingActivity;
import com.zalvivan.ght.dbhelper.DatabaseDao;
import com.zalvivan.ght.object.Event;
import com.zalvivan.ght.util.ConfigUtil;
import com.zalvivan.ght.util.GhtApplication;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PollingService extends Service {

	private Timer m_Timer;
	private TimerTask m_PollingTask;
	private DatabaseDao m_DatabaseDao;


	private static final String GETALEARTLIST = "sendMessageWithAlertList";
	/**
	 * 警报信息
	 */
	public static final String GETALEARTVIEW = "sendMessageWithAlertView";
	/**
	 * 轮询间隔
	 */
	private static final int POLLING_INTERVAL = 30 * 1000;
	
	private ConfigUtil m_Client;
	
	public String m_LoginName;
	private String m_LastDate;

	public void Debug(String message) {
		Log.d("Landylitest", "debug ===== " + message);
	}
	
	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		//报警信息数据库
		m_DatabaseDao = new DatabaseDao(this);

		//获取本地用户数据
		m_Client = new ConfigUtil(getApplicationContext());
		m_LoginName = m_Client.getUsername();
		
		//轮询时间
		m_LastDate = m_Client.getPollingDate();
		Debug("m_LastDate ========  " + m_LastDate);
		// An empty saved date means no earlier poll was recorded, so the first window starts at
		// the device clock, while every window ends at server time.
		if(m_LastDate.equals("")){
			m_LastDate = getCurTime();
		}
		
		initTimer();
	}
	
	/**
	 * A TimerTask can be scheduled only once, so this must run once per service instance; onCreate
	 * is its only caller. The task first runs after 1 second, then every 30.
	 */
	public void initTimer() {
		if (m_Timer == null) {
			m_Timer = new Timer();
		}
		if (m_PollingTask == null) {
			m_PollingTask = new TimerTask() {

				@Override
				public void run() {
					String curtime = getServerTime();
					// Without a server time the round is skipped and m_LastDate stays put, so the
					// next successful round also covers the missed interval.
					if (curtime == null || curtime.equals("fail")) {
						return;
					} else {
						String alertResult = getAlertList(m_LoginName,
								m_LastDate, curtime);
						Debug("UserName=====" + m_LoginName
								+ "/m_LastTime ==== " + m_LastDate
								+ "/Curtime=====" + curtime);
						if (alertResult != null && !alertResult.equals("fail")) {
							alertResult = GhtApplication
									.getAreaFromXml(alertResult);
							// A reply of 0 leaves m_LastDate unchanged, so the next round asks
							// again from the same start time with a later end time.
							if (!alertResult.equals("0")) {
								if(alertResult.equals("1")){
									m_LastDate = curtime;
								}else if(alertResult != null){
									// Any other reply is taken as a record list. m_LastDate
									// advances even when the list parses to no events, so that
									// interval is not requested again.
									List<Event> alarmlist = parserAlarmList(alertResult);
									if(alarmlist.size() > 0){
										sendNotification("收到"+alarmlist.size()+"条报警信息");
										m_DatabaseDao.insertAllEvents(alarmlist);
									}
									m_LastDate = curtime;
								}
							}
						}
					}
				}

			};
		}

		// 提前执行一下
		m_Timer.schedule(m_PollingTask, 1 * 1000, POLLING_INTERVAL);
	}
	
	/**
	 * Asks for loginName's alerts between the two timestamps and returns the raw text from
	 * getAssessor; the task checks it for null and fail before unwrapping.
	 */
	public String getAlertList(String loginName, String start_time,
			String end_time) {
		List<String> key = new ArrayList<String>();
		List<String> value = new ArrayList<String>();
		key.add("wsdl");
		key.add("loginName");
		key.add("alarmStartTime");
		key.add("alarmEndTime");
		value.add(GETALEARTLIST);
		value.add(loginName);
		value.add(start_time);
		value.add(end_time);

		String msg = GhtApplication.getAssessor(key, value);
		return msg;
	}
	
	/**
	 * Returns null or fail unchanged when the call fails, otherwise the value unwrapped from the
	 * XML reply; the task treats both failure forms the same.
	 */
	public String getServerTime() {
		List<String> key = new ArrayList<String>();
		List<String> value = new ArrayList<String>();
		key.add("wsdl");
		value.add("systemTime");

		String msg = GhtApplication.getAssessor(key, value);
		if (msg != null) {
			if (!msg.equals("fail"))
				msg = GhtApplication.getAreaFromXml(msg);
		}
			Log.d("Landylitest", "getServerTime =====" + msg);
		return msg;
	}
	
	/*
	 * 发送通知
	 */
	public void sendNotification(String msg){
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.notification, "报警信息",
				System.currentTimeMillis());
		// 点击即删除
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// 声音、震动
		n.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		Intent i = new Intent(this, BaojingActivity.class);
		i.putExtra("message", msg);
		PendingIntent ni = PendingIntent.getActivity(this, 1, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(this, msg, null, ni);
		nm.notify(1, n);
	}
	
	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public String getCurTime() {
		// Formats the device clock as yyyy-MM-dd HH:mm:ss in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
	
	
	/***
	 * 解析警报信息
	 * 
	 * @param alarmliststr
	 * @return
	 */
	public List<Event> parserAlarmList(String alarmliststr) {
		List<Event> list = new ArrayList<Event>();
		// Records are split on semicolons and fields on commas, and each field array goes to the
		// Event constructor: a,b;c,d gives two events built from {a,b} and {c,d}.
		if(alarmliststr == null || alarmliststr.equals("fail") || alarmliststr.equals("0"))
		return list;
		String[] alrams = alarmliststr.split(";");
		int sum = alrams.length;
		if (sum > 0) {
			for (int i = 0; i < sum; i++) {
				String[] data = (alrams[i]).split(",");
				Event alarm = new Event(data);
				list.add(alarm);
			}
			return list;
		} else {
			return list;
		}
	}
	
	public static void writeFileData(String fileName, String message) {
		try {
			// Overwrites the file with the message bytes in the platform default charset; any
			// failure is only printed.
			FileOutputStream fout = new FileOutputStream(fileName);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Debug("Service onDestroy call");
		if (m_Timer != null) {
			// Cancelling stops further rounds. The window end reached so far is then saved for the
			// next onCreate.
			m_Timer.cancel();
		}
		//保存上次轮询时间
		m_Client.setPollingDate(m_LastDate);
	}

}
