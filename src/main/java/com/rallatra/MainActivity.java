/*
 * Starts the Cordova app. It registers with Baidu push and installs a notification builder that
 * clears itself when tapped, uses all default alerts, and plays a raw sound bundled with the app.
 * It then loads the launch page.
 */
package com.rallatra;

import android.app.Notification;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
	/**
	 * These start empty, and YCQQ's getChannelId and getUserId actions return their current values
	 * to JavaScript.
	 */
	public static String channelId = "";
	public static String userId = "";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
	    Uri path = Uri.parse("android.resource://com.rallatra/raw/sound1");
		PushManager.startWork(getApplicationContext(), 0, 
			"YOUR_BAIDU_PUSH_API_KEY");
		BasicPushNotificationBuilder cBuilder = new BasicPushNotificationBuilder();
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_ALL);
		cBuilder.setStatusbarIcon(getApplicationInfo().icon);
		cBuilder.setNotificationSound(path.toString());
		// The builder is registered under id 1 before the page loads.
		PushManager.setNotificationBuilder(this, 1, cBuilder);
        loadUrl(launchUrl);
    }
}
