/*
 * Handles push-service callbacks: a bind stores the ids in MainActivity's statics, and a message
 * goes to YCQQ once the page has registered a callback.
 */
package com.baidu.push.example;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.rallatra.MainActivity;

import org.zy.yuancheng.qq.YCQQ;

public class MyPushMessageReceiver extends PushMessageReceiver {
	public void onBind(Context context, String userId, String channelId) {
		MainActivity.channelId = channelId;
		MainActivity.userId = userId;
	}

	public void onMessage(Context context, String message) {
		if (YCQQ.mCallbackContext != null) {
			YCQQ.sendCmd(message);
		} else {
			// This overwrites, so only the latest message from before registration survives.
			Utils.logStringCache = message;
		}
	}
}
