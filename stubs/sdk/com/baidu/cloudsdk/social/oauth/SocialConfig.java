package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

/**
 * Stand-in for the outside share service's configuration: the client id of a platform is this
 * app's package name, as no account with the service exists here.
 */
public class SocialConfig {
	private final String packageName;

	private SocialConfig(Context context) {
		packageName = context.getPackageName();
	}

	public static SocialConfig getInstance(Context context) {
		return new SocialConfig(context);
	}

	public String getClientId(MediaType type) {
		return packageName;
	}
}
