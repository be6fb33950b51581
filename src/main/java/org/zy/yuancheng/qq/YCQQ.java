/*
 * A Cordova plugin that links JavaScript to ShareSDK for sharing and QQ, Weibo and WeChat login,
 * and to push messages. execute dispatches on the action name. Share, login and logout store their
 * callback in currentCallbackContext, and the listeners later reply through it, so only the most
 * recent pending call receives a result. authorize attaches loginListener and requests user info,
 * then either removes the stored account or keeps the platform for logout. reigsterPushHandler
 * keeps a static callback open so that sendCmd can stream messages to JavaScript repeatedly.
 */
package org.zy.yuancheng.qq;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.push.example.Utils;
import com.rallatra.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YCQQ extends CordovaPlugin {
	/**
	 * The callback of the last share, login or logout call; starting another call before a reply
	 * arrives redirects that reply here.
	 */
	private CallbackContext currentCallbackContext;
	/**
	 * It is static so the static sendCmd can reach it, and it is set only by reigsterPushHandler.
	 */
	public static CallbackContext mCallbackContext;
	/**
	 * The platform from the last login that kept its account; it stays null until such a login,
	 * and logout depends on it.
	 */
	private Platform lastplat;

	// 授权回调接口
	PlatformActionListener loginListener = new PlatformActionListener() {

		// 取消授权回调
		public void onCancel(Platform platform, int action) {
			YCQQ.this.webView.sendPluginResult(new PluginResult(
					PluginResult.Status.ERROR, "cancel"),
					currentCallbackContext.getCallbackId());
			Log.v("SHARE_SDK", "authorize cancel notify");
		}

		// 成功授权回调
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			PlatformDb platDB = platform.getDb();
			// Every value in res is turned into a string, so nested data arrives in JavaScript as
			// text.
			String strJs = hashMapToJson(res);
			JSONObject jo = null;
			try {
				jo = new JSONObject(strJs);
				jo.put("platform_uid", platDB.getUserId());
				jo.put("platform_icon", platDB.getUserIcon());
				jo.put("platform_username", platDB.getUserName());
			} catch (JSONException e) {
				e.printStackTrace();
				// On failure, an error is sent and the method returns, so no OK result follows.
				YCQQ.this.webView.sendPluginResult(new PluginResult(
						PluginResult.Status.ERROR, e.getMessage()),
						currentCallbackContext.getCallbackId());
				return;
			}
			YCQQ.this.webView.sendPluginResult(new PluginResult(
					PluginResult.Status.OK, jo), currentCallbackContext
					.getCallbackId());
			Log.v("SHARE_SDK", "authorize complete notify");
		}

		// 错误回调
		public void onError(Platform platform, int action, Throwable t) {
			YCQQ.this.webView.sendPluginResult(new PluginResult(
					PluginResult.Status.ERROR, t.getMessage()),
					currentCallbackContext.getCallbackId());
			Log.v("SHARE_SDK", "authorize error notify:" + t.getMessage());
		}
	};

	protected void pluginInitialize() {
		super.pluginInitialize();
		// This runs before any action, so ShareSDK.getPlatform in execute works with an
		// initialized SDK.
		ShareSDK.initSDK(cordova.getActivity().getApplicationContext());
	}

	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		// Only this action name ignores case; all the others must match exactly.
		if (action.equalsIgnoreCase("shareToQzone")) {
			result = this.share(args, callbackContext);
		} else if (action.equals("qqLogin")) {
			currentCallbackContext = callbackContext;
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			// An argument of 1 removes the account after the request, and any other integer keeps
			// the platform for logout. The result is false only when the platform lookup returns
			// null.
			result = authorize(qq, args.getInt(0) == 1);
		} else if (action.equals("weiboLogin")) {
			currentCallbackContext = callbackContext;
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			result = authorize(weibo, args.getInt(0) == 1);
		} else if (action.equals("wechatLogin")) {
			currentCallbackContext = callbackContext;
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			result = authorize(wechat, args.getInt(0) == 1);
		} else if (action.equals("logout")) {
			currentCallbackContext = callbackContext;
			logout();
		} else if (action.equals("getChannelId")) {
			this.webView.sendPluginResult(new PluginResult(PluginResult.Status.OK,
					MainActivity.channelId), callbackContext.getCallbackId());
		} else if (action.equals("getUserId")) {
			this.webView.sendPluginResult(new PluginResult(PluginResult.Status.OK,
					MainActivity.userId), callbackContext.getCallbackId());
		} else if (action.equals("reigsterPushHandler")) {
			mCallbackContext = callbackContext;
			// A cached string is delivered once, with the callback kept alive, and then cleared so
			// that a later registration does not resend it.
			if (Utils.logStringCache != "") {
				PluginResult dataResult = new PluginResult(PluginResult.Status.OK,
						Utils.logStringCache);
				dataResult.setKeepCallback(true);
				mCallbackContext.sendPluginResult(dataResult);
				Utils.logStringCache = "";
			}
		} else {
			// Unknown actions go to CordovaPlugin's default handling, and its answer is returned
			// as is.
			result = super.execute(action, args, callbackContext);
		}
		return result;
	}

	private boolean share(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		JSONObject json = args.getJSONObject(0);
		final String title = json.getString("title");
		final String url = json.getString("url");
		final String image = json.getString("image");
		final String description = json.getString("description");
		currentCallbackContext = callbackContext;
		// This routes activity results from the share screens to this plugin.
		cordova.setActivityResultCallback(this);
		// The share screen is built on the UI thread; execute returns at once and the outcome
		// arrives later through the listener below.
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				oks.setTitle(title);
				oks.setTitleUrl(url);
				oks.setText(description);
				oks.setImageUrl(image);
				oks.setUrl(url);
				oks.setSilent(true);
				oks.setCallback(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action,
							Throwable t) {
						YCQQ.this.webView.sendPluginResult(new PluginResult(
								PluginResult.Status.ERROR, t.getMessage()),
								currentCallbackContext.getCallbackId());
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						YCQQ.this.webView.sendPluginResult(new PluginResult(
								PluginResult.Status.OK), currentCallbackContext
								.getCallbackId());
					}

					@Override
					public void onCancel(Platform platform, int action) {
						YCQQ.this.webView.sendPluginResult(new PluginResult(
								PluginResult.Status.ERROR, "Cancel"),
								currentCallbackContext.getCallbackId());
					}
				});

				Log.v("SHARE_SDK", "shareTitle:" + title);
				Log.v("SHARE_SDK", "shareText:" + description);
				oks.show(cordova.getActivity());

			}
		});
		// true only means the action was accepted; success or failure is reported through the
		// callback.
		return true;
	}

	private boolean authorize(Platform plat, boolean autoRemoveAccount) {
		if (plat == null) {
			return false;
		}

		// 判断指定平台是否已经完成授权
		if (plat.isValid()) {
			plat.getDb().getUserId();
		}

		plat.setPlatformActionListener(loginListener); // 设置授权事件回调
		plat.SSOSetting(false); // SSO授权，传false默认是客户端授权，没有客户端授权或者不支持客户端授权会跳web授权

		// This starts authorization and the user-info request; the outcome arrives in
		// loginListener on an SDK callback.
		plat.showUser(null);
		if (autoRemoveAccount) {
			// When removal is asked, lastplat is left unchanged, so logout still acts on any
			// earlier kept platform.
			plat.getDb().removeAccount();
		} else {
			lastplat = plat;
		}

		return true;
	}

	private void logout() {
		// With no kept login, the reply is the error "unloging".
		if (lastplat == null) {
			this.webView.sendPluginResult(new PluginResult(
					PluginResult.Status.ERROR, "unloging"),
					currentCallbackContext.getCallbackId());
		} else {
			// lastplat is not reset, so a repeated logout reports success again.
			lastplat.getDb().removeAccount();
			this.webView.sendPluginResult(new PluginResult(
					PluginResult.Status.OK, "success"),
					currentCallbackContext.getCallbackId());
		}
	}

	private String hashMapToJson(HashMap map) {// map转json
		// A map holding a=1 and b=x yields {"a":"1","b":"x"}. An empty map has no comma and yields
		// {}.
		String string = "{";
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			string += JSONObject.quote(String.valueOf(e.getKey())) + ":";
			string += JSONObject.quote(String.valueOf(e.getValue())) + ",";
		}
		// The last comma is always the one appended after the final value, because nothing follows
		// it, even when quoted keys or values contain commas.
		int lastComma = string.lastIndexOf(",");
		if (lastComma >= 0) {
			string = string.substring(0, lastComma);
		}
		string += "}";
		return string;
	}

	public static void sendCmd(String cmd) {
		// Without a registered handler the message is dropped. Keeping the callback lets the same
		// JavaScript handler receive later messages.
		if (mCallbackContext != null) {
			PluginResult dataResult = new PluginResult(PluginResult.Status.OK, cmd);
			dataResult.setKeepCallback(true);
			mCallbackContext.sendPluginResult(dataResult);
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
