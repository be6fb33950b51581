// Stand-in for the Baidu push SDK, a push server that no registry serves.
// startWork binds this install: its channel and user ids are made once and kept in SharedPreferences.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {
	static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

	/**
	 * loginType and apiKey are ignored here, whereas the Baidu SDK uses the key to bind with its
	 * server and reports the ids later.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		if (!prefs.contains("channel_id")) {
			prefs.edit().putString("channel_id", UUID.randomUUID().toString())
					.putString("user_id", UUID.randomUUID().toString()).commit();
		}
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_BIND).setPackage(context.getPackageName())
				.putExtra("channel_id", prefs.getString("channel_id", ""))
				.putExtra("user_id", prefs.getString("user_id", "")));
	}

	public static void setNotificationBuilder(Context context, int id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
