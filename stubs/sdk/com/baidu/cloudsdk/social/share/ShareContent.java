package com.baidu.cloudsdk.social.share;

import android.graphics.Bitmap;

/**
 * Stand-in for the outside share service's content: the title, text, link and image of a share.
 */
public class ShareContent {
	private final String title;
	private final String content;
	private final String linkUrl;
	private Bitmap imageData;

	public ShareContent(String title, String content, String linkUrl) {
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	public String getContent() {
		return content;
	}

	public Bitmap getImageData() {
		return imageData;
	}
}
