package com.baidu.cloudsdk.social.core;

/**
 * Stand-in for the outside share service's platform names; each one's string is the share target.
 */
public enum MediaType {
	BAIDU, WEIXIN, WEIXIN_TIMELINE, SINAWEIBO, QQWEIBO
}
