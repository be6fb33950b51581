// Stand-in for ShareSDK, a sign-in and share service that no registry serves.
// The signed-in account of one platform, kept in the app's SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
	final SharedPreferences prefs;

	PlatformDb(String name) {
		prefs = ShareSDK.context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return prefs.getString("userId", "");
	}

	public String getUserName() {
		return prefs.getString("userName", "");
	}

	public String getUserIcon() {
		return prefs.getString("userIcon", "");
	}

	public void removeAccount() {
		prefs.edit().clear().commit();
	}
}
