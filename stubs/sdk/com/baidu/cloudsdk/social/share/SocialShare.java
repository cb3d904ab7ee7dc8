package com.baidu.cloudsdk.social.share;

import android.content.Context;
import android.view.View;

import com.baidu.cloudsdk.IBaiduListener;

/**
 * Stand-in for the outside share service: it takes the share and sends it nowhere, keeping the
 * last content and target it was handed.
 */
public class SocialShare {
	public enum UIWidgetStyle {
		DEFAULT
	}

	public static ShareContent lastContent;
	public static String lastTarget;

	private SocialShare() {
	}

	public static SocialShare getInstance(Context context, String clientId) {
		return new SocialShare();
	}

	public void share(ShareContent content, String target, IBaiduListener listener, boolean showProgress) {
		lastContent = content;
		lastTarget = target;
	}

	public void show(View parent, ShareContent content, UIWidgetStyle style, IBaiduListener listener) {
		lastContent = content;
		lastTarget = null;
	}
}
