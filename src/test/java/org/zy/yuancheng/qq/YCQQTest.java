/*
 * Robolectric tests of the YCQQ plugin through MainActivity's real WebView. Each test launches the
 * activity, takes the bridge secret, and then calls plugin actions, checking the raw bridge
 * replies, SharedPreferences and started intents. Static state in MainActivity, Utils and YCQQ is
 * reset before every launch because it outlives one activity. Push messages are faked as the
 * broadcasts that the push receiver decodes.
 */
package org.zy.yuancheng.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.baidu.push.example.Utils;
import com.rallatra.MainActivity;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Drives the plugin as cordova.js does in polling mode: the bridge secret through the prompt, then
 * _cordovaNative's exec and retrieveJsMessages, whose answers are encoded as cordova.js reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class YCQQTest {
	private MainActivity activity;
	private ShadowWebView view;
	private ExposedJsApi api;
	/**
	 * Bridge secret from the gap_init prompt; exec and retrieveJsMessages reject calls that do not
	 * carry it.
	 */
	private int secret;
	/**
	 * Numbers callback ids YCQQ1, YCQQ2 and so on in call order, from zero in each test, since
	 * JUnit makes a fresh instance per test method.
	 */
	private int calls;

	@Before
	public void start() {
		// Clears the statics so that one test's ids, parked message or page callback never leak
		// into the next; a null callback makes pushes park in the cache.
		MainActivity.channelId = MainActivity.userId = Utils.logStringCache = "";
		YCQQ.mCallbackContext = null;
		activity = Robolectric.setupActivity(MainActivity.class);
		WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view = shadowOf(webView);
		// The gap_init prompt with mode 0 leaves results queued for polling and answers with the
		// secret, which confirm catches; the page's own URL stands as the origin the bridge
		// checks.
		view.getWebChromeClient().onJsPrompt(webView, view.getLastLoadedUrl(), "", "gap_init:0",
				new JsPromptResult(null) {
					public void confirm(String value) {
						secret = Integer.parseInt(value);
					}
				});
		api = (ExposedJsApi) view.getJavascriptInterface("_cordovaNative");
		// Runs what startup posted to the main looper, such as the bind broadcast, before a test
		// begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String exec(String action, String args) throws Exception {
		// Returns what the action queued at once, each message as its length, a space, S or F, the
		// keep-callback flag, the status, the callback id and the payload.
		return api.exec(secret, "YCQQ", action, "YCQQ" + ++calls, args);
	}

	private void push(String message) {
		// The action and extra are what the push receiver decodes as a message, and setPackage
		// keeps the broadcast inside this app.
		activity.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
				.setPackage(activity.getPackageName()).putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startLoadsPageAndAnswersBoundIds() throws Exception {
		assertEquals("file:///android_asset/www/index.html", view.getLastLoadedUrl());
		// The ids that the push service bound this install to.
		SharedPreferences bound = activity.getSharedPreferences("pushservice", 0);
		// 47 counts "S01 YCQQ1 s" (11 characters) plus a 36-character UUID, and S01 means success,
		// callback not kept, status 1 (OK).
		assertEquals("47 S01 YCQQ1 s" + bound.getString("channel_id", null), exec("getChannelId", "[]"));
		assertEquals("47 S01 YCQQ2 s" + bound.getString("user_id", null), exec("getUserId", "[]"));
	}

	@Test
	public void otherActionIsNotHandled() throws Exception {
		// Action names match case-sensitively, and F07 is a failure with status 7, invalid action.
		assertEquals("25 F07 YCQQ1 sInvalid action", exec("getchannelid", "[]"));
	}

	@Test
	public void pushMessagesReachThePage() throws Exception {
		// No page callback exists yet, so "one" is parked in Utils.logStringCache.
		push("one");
		// Registering answers at once with the parked message, keeps the callback (the 1 after S)
		// and empties the cache.
		assertEquals("14 S11 YCQQ1 sone", exec("reigsterPushHandler", "[]"));
		assertEquals("", Utils.logStringCache);
		push("two");
		push("three");
		// Later pushes reuse the kept callback and queue until polled, each message with its own
		// length prefix.
		assertEquals("14 S11 YCQQ1 stwo16 S11 YCQQ1 sthree", api.retrieveJsMessages(secret, false));
	}

	@Test
	public void loginKeepsAccountForLogout() throws Exception {
		// A name with a quote and a backslash shows that it comes back unchanged through the JSON
		// answer.
		activity.getSharedPreferences("sharesdk_QQ", 0).edit().putString("userName", "O'Neil\\x").commit();
		// Argument 0 keeps the account after login, so the logout below has one to remove.
		String answer = exec("qqLogin", "[0]");
		JSONObject user = new JSONObject(answer.substring(answer.indexOf('{')));
		assertTrue(answer.startsWith("189 S01 YCQQ1 "));
		assertEquals(user.getString("id"), user.getString("platform_uid"));
		assertEquals("O'Neil\\x", user.getString("name"));
		assertTrue(ShareSDK.getPlatform(QQ.NAME).isValid());
		assertEquals("18 S01 YCQQ2 ssuccess", exec("logout", "[]"));
		assertFalse(ShareSDK.getPlatform(QQ.NAME).isValid());
	}

	@Test
	public void loginWithOneRemovesAccount() throws Exception {
		assertTrue(exec("weiboLogin", "[1]").startsWith("171 S01 YCQQ1 {"));
		assertFalse(ShareSDK.getPlatform(SinaWeibo.NAME).isValid());
		// With no account left, logout fails with status 9, an error.
		assertEquals("19 F09 YCQQ2 sunloging", exec("logout", "[]"));
	}

	@Test
	public void shareStartsShareSheet() throws Exception {
		// The argument list is lenient JSON, so unquoted keys and single quotes parse.
		assertEquals("13 S01 YCQQ1 sOK", exec("ShareToQzone",
				"[{title:'T',url:'http://u',image:'http://i',description:'D'}]"));
		// The started activity is the chooser, and the ACTION_SEND it wraps carries the share.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("D\nhttp://u", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://i", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void missingArgumentsAreJsonErrors() throws Exception {
		// 21 counts "F08 YCQQ1 s" plus "JSON error"; status 8 comes from the missing array
		// element.
		assertEquals("21 F08 YCQQ1 sJSON error", exec("wechatLogin", "[]"));
		// A JSON error rather than an invalid action shows that this spelling is handled and that
		// the missing fields are what fail.
		assertEquals("21 F08 YCQQ2 sJSON error", exec("shareToQzone", "[{title:'T'}]"));
	}
}
