/*
 * Exercises the app's three alarm paths end to end: a message published to the MQTT broker, a chat
 * message over XMPP, and a poll of the alarm list. Each service is built from the very intent that
 * a login through StartActivity requests, which loginStarts picks out of the started-service
 * queue. The broker and chat tests act as the alarm server with their own clients, then wait on
 * the NotificationManager shadow. The MQTT path posts notification id 0, while the chat and
 * polling paths post id 1. Every test destroys the service it built.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.selrario.cn.apis.R;
import com.zalvivan.ght.Activity.AlarmListActivity;
import com.zalvivan.ght.Activity.BaojingActivity;
import com.zalvivan.ght.Activity.StartActivity;
import com.zalvivan.ght.Service.MQTTService;
import com.zalvivan.ght.Service.MyService;
import com.zalvivan.ght.Service.PollingService;
import com.zalvivan.ght.dbhelper.DatabaseDao;
import com.zalvivan.ght.util.GhtApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The three ways alarms arrive, through the broker and the XMPP server that .ci/servers starts on ght.host. */
public class PushTest extends AppTest {
	/**
	 * Both fields are instance fields, so JUnit creates them anew for each test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void onThisMachine() {
		// Every test connects to servers on this machine, so it stops here, before any service
		// starts, when HOST is anything else.
		assertEquals("localhost", GhtApplication.HOST); // never the code's own address
	}

	/** Logs in as a person would and returns the app's request to start that service. */
	private Intent loginStarts(Class<?> service) {
		// Logs in through the real login screen with the demo account, so the services get the
		// extras a login gives them.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		((EditText) start.findViewById(R.id.login_edit_account)).setText("demo");
		((EditText) start.findViewById(R.id.login_edit_pwd)).setText("123456");
		start.findViewById(R.id.login_btn_login).performClick();
		// Services are looked for only once the login has started its next screen.
		waitFor(() -> shadowOf(start).getNextStartedActivity() != null); // the map
		// Drains the started-service queue, skipping other services. Intents taken here are gone
		// from the queue, and the AssertionError is thrown when none matches.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(service.getName()))
				return i;
		throw new AssertionError(service.getSimpleName() + " not started");
	}

	@Test
	public void aBrokerMessagePostsTheNotification() throws Exception {
		// Flags 0 and start id 1 stand for a first plain start.
		ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class, loginStarts(MQTTService.class)).create().startCommand(0, 1);
		// The message is published with retained false, and the broker drops a non-retained
		// message that has no subscriber, so publishing before this point would lose it.
		waitFor(() -> "enable".equals(backend.first("user", "account", "demo").get("push"))); // connected and subscribed
		MqttClient server = new MqttClient("tcp://localhost:61613", "alarm-server", new MemoryPersistence());
		MqttConnectOptions account = new MqttConnectOptions();
		account.setUserName("admin");
		account.setPassword("password".toCharArray());
		server.connect(account);
		// The payload is GBK-encoded "1,3"; its 3 reappears in the notification text and in the
		// alarm_num extra.
		server.publish("topic/demo", "1,3".getBytes("GBK"), 1, false);
		server.disconnect();
		server.close();
		// Waits on id 0, the id the MQTT path uses.
		waitFor(() -> notifications.getNotification(0) != null);
		service.destroy();

		Notification n = notifications.getNotification(0);
		assertEquals("收到3条报警信息", shadowOf(n).getContentText());
		// The PendingIntent's saved intent is what a tap on the notification would launch.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AlarmListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("alarm_num", 0));
	}

	@Test
	public void aChatMessageFromAnotherAccountPostsTheNotification() throws Exception {
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, loginStarts(MyService.class)).create().startCommand(0, 1);
		// The chat is sent only after the static connection has logged in, so the message reaches
		// a session that can receive it.
		waitFor(() -> MyService.ccs.getConnection().isAuthenticated());
		// A second account, alarm, logs in and writes to the demo user's address.
		XMPPConnection server = new XMPPConnection(new ConnectionConfiguration("localhost", 5222));
		server.connect();
		server.login("alarm", "123456");
		server.getChatManager().createChat("demo@localhost", null).sendMessage("爷爷 SOS报警");
		waitFor(() -> notifications.getNotification(1) != null);
		server.disconnect();
		service.destroy();

		Notification n = notifications.getNotification(1);
		assertEquals("爷爷 SOS报警", shadowOf(n).getContentTitle());
		assertEquals(BaojingActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aPollStoresNewAlarmsThatTheHistoryListsAndDeletes() {
		Intent polling = loginStarts(PollingService.class);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// The polling date is set one minute back, so both alarms, 30 s old and current, fall
		// after it and count as new: two of them.
		GhtApplication.configUtil.setPollingDate(f.format(new Date(now - 60000)));
		// The older alarm is kept because its generated id must be the one left after the delete.
		Map<String, String> older = backend.add("alarm", Map.of("userId", "1", "loginName", "demo", "imei", "860000000000001", "devicename", "爷爷",
				"type", "越界报警", "time", f.format(new Date(now - 30000)), "lat", "39.94", "lon", "116.43", "content", "北京市东城区安定门内大街", "flag", "0"));
		backend.add("alarm", Map.of("userId", "1", "loginName", "demo", "imei", "860000000000001", "devicename", "爷爷",
				"type", "SOS报警", "time", f.format(new Date(now)), "lat", "39.915", "lon", "116.404", "content", "北京市东城区东长安街", "flag", "0"));
		ServiceController<PollingService> service = Robolectric.buildService(PollingService.class, polling).create().startCommand(0, 1);
		DatabaseDao stored = new DatabaseDao(app);
		// findAllEvent(0, 10) reads the first ten stored events; two means both alarms were saved
		// locally.
		waitFor(() -> stored.findAllEvent(0, 10).size() == 2);
		service.destroy();
		Notification n = notifications.getNotification(1);
		assertEquals("收到2条报警信息", shadowOf(n).getContentTitle());

		// Opens the history screen from the notification's own intent, as a tap would.
		BaojingActivity history = Robolectric.buildActivity(BaojingActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		ListView list = history.findViewById(R.id.listview);
		// The newest alarm is listed first.
		assertEquals("爷爷 SOS报警 " + f.format(new Date(now)), AlarmsTest.row(list, 0));
		// A long press asks for confirmation in a dialog instead of opening another screen.
		AlarmsTest.longPress(list, 0);
		assertNull(shadowOf(history).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the deletion and the list refresh run before the counts are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(older.get("id"), stored.findAllEvent(0, 10).get(0).getEvent_id());
	}

	@Test
	public void theBrokerServiceConnectsOffTheMainThread() {
		Intent start = loginStarts(MQTTService.class);
		// The handler blocks until the latch is counted down, and that only happens after
		// startCommand returns. If the connection ran on the main thread, startCommand would wait
		// on the handler, the 5 s await would time out and return false, and the wait would never
		// pass.
		CountDownLatch started = new CountDownLatch(1);
		AtomicBoolean toldAfterStart = new AtomicBoolean();
		backend.soap("loginSendMessage", p -> {
			toldAfterStart.set(started.await(5, TimeUnit.SECONDS));
			return "1";
		});
		ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class, start).create().startCommand(0, 1);
		started.countDown();
		waitFor(toldAfterStart::get);
		service.destroy();
	}

	@Test
	public void theChatReceiverIsTheAppsOwnTakesNoTextAndGoesWithTheService() {
		Intent start = loginStarts(MyService.class);
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, start).create();
		// With this property set, Robolectric rejects a receiver registered without an export
		// flag. It is set only around startCommand and cleared in finally so the other tests keep
		// the default.
		System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 does
		try {
			service.startCommand(0, 1);
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
		waitFor(() -> MyService.ccs.getConnection().isAuthenticated());
		app.sendBroadcast(new Intent("com.zalviVan.ght.message")); // without the text
		// Idling runs the receiver for that broadcast before the service is started again.
		shadowOf(Looper.getMainLooper()).idle();
		// The second start registers again. The zero count after destroy shows that neither
		// registration outlives the service.
		service.startCommand(0, 2); // a second login
		waitFor(() -> MyService.ccs.getConnection().isAuthenticated());
		service.destroy();
		assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("com.zalviVan.ght.message")).size());
	}

	@Test
	public void aChatMessageWithoutTextPostsNothing() throws Exception {
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, loginStarts(MyService.class)).create().startCommand(0, 1);
		waitFor(() -> MyService.ccs.getConnection().isAuthenticated());
		XMPPConnection server = new XMPPConnection(new ConnectionConfiguration("localhost", 5222));
		server.connect();
		server.login("alarm", "123456");
		Chat chat = server.getChatManager().createChat("demo@localhost", null);
		// An empty Message carries no body; the title checked afterwards must be the one from the
		// text message sent next.
		chat.sendMessage(new org.jivesoftware.smack.packet.Message()); // as a typing notice comes
		chat.sendMessage("爷爷 SOS报警");
		waitFor(() -> notifications.getNotification(1) != null);
		server.disconnect();
		service.destroy();
		assertEquals("爷爷 SOS报警", shadowOf(notifications.getNotification(1)).getContentTitle());
	}

	@Test
	public void aPollThatMeetsAServerErrorPollsAgain() throws Exception {
		Intent polling = loginStarts(PollingService.class);
		AtomicInteger polls = new AtomicInteger();
		// The first call throws to cause a server error; every later call answers normally.
		backend.soap("sendMessageWithAlertList", p -> {
			if (polls.incrementAndGet() == 1)
				throw new IllegalStateException("busy"); // HTTP 500
			return "1";
		});
		ServiceController<PollingService> service = Robolectric.buildService(PollingService.class, polling).create().startCommand(0, 1);
		Thread.sleep(30000); // the next poll comes 30 s after the first
		// A second call proves that the service kept polling after the failure.
		waitFor(() -> polls.get() == 2);
		service.destroy();
	}
}
