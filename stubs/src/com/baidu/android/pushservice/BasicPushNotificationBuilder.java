// Stand-in for the Baidu push SDK, a push server that no registry serves.
// It keeps what it is given: the device's notification tray is not rebuilt, and nothing is drawn.
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {
	int flags, defaults, statusbarIcon;
	String sound;

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setNotificationSound(String sound) {
		this.sound = sound;
	}
}
