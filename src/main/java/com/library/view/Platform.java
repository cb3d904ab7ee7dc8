/*
 * Mutable holder of one share target's display name, drawable resource id and target string, all
 * set by the constructor.
 */
package com.library.view;

/**
 * 分享平台：名称、图标和分享目标
 */
public class Platform {

	public String name;
	public int drawable;
	public String target;

	public Platform(String name, int drawable, String target) {
		this.name = name;
		this.drawable = drawable;
		this.target = target;
	}
}
