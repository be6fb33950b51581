// Stand-in for ShareSDK, a sign-in and share service that no registry serves.
// There is no client app or web page to sign in through: showUser signs a new account in at once.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		db = new PlatformDb(name);
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getUserId().length() > 0;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void SSOSetting(boolean disable) {
	}

	/**
	 * The account argument is ignored here, unlike ShareSDK, which fetches that named user when
	 * one is given.
	 */
	public void showUser(String account) {
		if (!isValid()) {
			db.prefs.edit().putString("userId", UUID.randomUUID().toString()).commit();
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("name", db.getUserName());
		res.put("icon", db.getUserIcon());
		listener.onComplete(this, 0, res);
	}
}
