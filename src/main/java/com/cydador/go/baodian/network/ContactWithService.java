/*
 * IntentService that sends one command per Intent to a socket server and routes replies back. Each
 * Intent opens a fresh connection, logs in, then reads extras: "Action" names the reply broadcast,
 * "Handler" gives an optional Messenger, and "Cmd" selects the request. Replies go to the
 * Messenger when one is supplied, otherwise to a ServiceCallback that broadcasts them. The handler
 * then polls until the client reports it has finished or the transmit timeout passes.
 */
package com.cydador.go.baodian.network;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import connection.SocketClient;

import util.NetworkUtils;
import protocol.RequestBuilder;

import com.cydador.go.baodian.shengduan1.R;

// 调用Java服务操作步骤：
// 1、获取Java服务的 Intent, 指定其 Action.
// 2、设置要发给Java服务的消息字符串.
// 3、设置要发给Java服务的源 Messenger. 可选，不指定时以广播返回。
// 4、Java服务所返回消息的 Action. 可选，不指定时使用默认。
// 5、启动Java服务.

public class ContactWithService extends IntentService {
	/**
	 * Replaced on every Intent; onDestroy closes the last one.
	 */
	private SocketClient client;
	
	public ContactWithService() {
		super("ContactWithService");
	}

	@SuppressWarnings({ "incomplete-switch", "deprecation", "resource" })
	@Override
	protected void onHandleIntent(final Intent intent) {
		// Any earlier connection is closed before a new one is made and logged in.
		synchronized (this) {
			if (client!=null) {
				client.close();
        		client = null;
        	}
        	client = new SocketClient(this);
			client.connect(NetworkConfig.HOST, NetworkConfig.PORT);//网络连接
	        // Login message built from the app name and this device's client id.
	        String LandingMessage = "<c登录请求 Message=\"Bd31|" + getString(R.string.app_name) + "|" + NetworkUtils.getClientId(this) + "\"/>";
	        client.send(LandingMessage);//发送登录数据
		}
				
		String action = intent.getStringExtra("Action");
		intent.removeExtra("Action");
		if (action==null||action.length() == 0)
			action = NetworkConfig.DEFAULT_ACTION;

		// The extras named here are removed so that the Bundle passed to the request builder holds
		// only command arguments.
		final Messenger handler = (Messenger) intent.getParcelableExtra("Handler");

		if (handler != null) {
			// Compares by reference, so an equal but separate Messenger still replaces the stored
			// one.
			if (handler!=client.getMessenger())
				client.setMessenger(handler);
			intent.removeExtra("Handler");
		} else {
			client.setCallback(new ServiceCallback(this, action));			
		}

		String cmd = intent.getStringExtra("Cmd");
		intent.removeExtra("Cmd");

		Bundle otherArgs = intent.getExtras();
		if (otherArgs == null)
			otherArgs = new Bundle();

		switch (cmd) {
			case "q注册新账号":
				client.send(RequestBuilder.getInstance().buildRegisterRequest(otherArgs));
				break;
			// For "Xml" the raw text stored in the extra named "Xml" is sent unchanged.
			case "Xml":
				client.send(intent.getStringExtra(cmd));
				break;
			default:
					client.send(RequestBuilder.getInstance().buildRequest(cmd, otherArgs));
				break;
		}
		client.endSending();
		final long timeStart = System.currentTimeMillis();
		// Busy-polls without sleeping for at most TIMEOUT_TRANSMIT milliseconds, 20000, so a reply
		// that never finishes ends the wait after about 20 seconds.
		while (!client.isFinished()) {
			if (System.currentTimeMillis() - timeStart > NetworkConfig.TIMEOUT_TRANSMIT)
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		client.close();
		client = null;
	}
}
