// Stand-in for ShareSDK, a sign-in and share service that no registry serves.
// show hands the share to Android's own share sheet.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	private String title, text, imageUrl, url;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// The share sheet carries one link, the one that setUrl gives.
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, text + "\n" + url)
				.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
		context.startActivity(Intent.createChooser(send, title));
		// Success is reported as soon as the sheet opens, with a null platform, whereas ShareSDK
		// reports only once the chosen platform has shared.
		callback.onComplete(null, 0, new HashMap<String, Object>());
	}
}
