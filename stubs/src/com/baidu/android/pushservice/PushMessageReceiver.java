// Stand-in for the Baidu push SDK, a push server that no registry serves.
// It turns the push service's broadcasts into calls of the app's receiver.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	/**
	 * Only bind and message broadcasts become calls here, whereas the Baidu SDK's receiver also
	 * reports unbinding, tags and notification clicks.
	 */
	public final void onReceive(Context context, Intent intent) {
		if (ACTION_BIND.equals(intent.getAction())) {
			onBind(context, intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"));
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("message"));
		}
	}

	public abstract void onBind(Context context, String userId, String channelId);

	public abstract void onMessage(Context context, String message);
}
