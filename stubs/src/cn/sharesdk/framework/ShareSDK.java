// Stand-in for ShareSDK, a sign-in and share service that no registry serves.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context c) {
		context = c;
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
