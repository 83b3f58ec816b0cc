/*
 * Connects to an XMPP server with the Smack library, logs in, and turns each incoming chat message
 * that has a body into an app broadcast with action com.zalviVan.ght.message. Smack calls the
 * message listener on its own thread. The listener hands the packet to handler, which runs on the
 * Looper of the thread that built this object and sends the broadcast. Chat listening starts only
 * after login succeeds, and duankai closes the connection.
 */
package com.zalvivan.ght.Service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalvivan.ght.util.GhtApplication;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class ClientConServer {
	private static int PORT = 5222;

	private ConnectionConfiguration config;// 针对连接服务器的配置
	private XMPPConnection connection;// 连接服务器的核心
	private Context context;

	public ClientConServer(Context context) {
		this.context = context;
		config = new ConnectionConfiguration(GhtApplication.HOST, GhtApplication.PORT);
		connection = new XMPPConnection(config);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message();
			msg = (org.jivesoftware.smack.packet.Message) m.obj;
			if (msg.getBody() == null) // 无正文的消息(如输入状态)不是报警
				return;
			Intent intent = new Intent("com.zalviVan.ght.message");

			// Only the body reaches the broadcast, under the extra key message; the sender is read
			// into the array but not passed on.
			String s[] = { msg.getFrom(), msg.getBody() };
			intent.putExtra("message", s[1].toString());
			context.sendBroadcast(intent);
		}
	};

	// 登录方法
	public boolean login(String account, String password) {
		// Returns false only on XMPPException; other runtime exceptions from connect or login
		// reach the caller. The call blocks on the network, and MyService calls it from a worker
		// thread.
		boolean loginSuccess = false;
		// Authentication and the required security mode are set on the shared configuration before
		// connect() is called.
		config.setSASLAuthenticationEnabled(true);// 设置是否启用安全验证
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		try {
			connection.connect();// 创建连接
			// 登录到新的连接上
			connection.login(account, password, "关护通");// 传入用户名、密码和资源名
			ChatManager chatManager = connection.getChatManager();
			chatManager.addChatListener(new MyChatManagerListener());
			loginSuccess = true;
		} catch (XMPPException e) {
			e.printStackTrace();// 连接或登录失败
		}
		return loginSuccess;
	}

	// 退出登录的方法
	public void duankai() {
		connection.disconnect();
	}

	// 他人向自己发送消息 说明自己是聊天的接收者
	class MyChatManagerListener implements ChatManagerListener {

		@Override
		public void chatCreated(Chat chat, boolean arg1) {
			// 这里的chat就是需要打开的那个会话框 而chat监听的是message
			chat.addMessageListener(new MessageListener() {
				@Override
				public void processMessage(Chat arg0, org.jivesoftware.smack.packet.Message msg) {
					// 交给handler在主线程转发为广播
					Message m = handler.obtainMessage();
					m.obj = msg;
					m.sendToTarget();
				}
			});
		}
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}


	
}
