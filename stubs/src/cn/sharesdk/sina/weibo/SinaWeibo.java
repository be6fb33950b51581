// Stand-in for ShareSDK, a sign-in and share service that no registry serves.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
