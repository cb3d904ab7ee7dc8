/*
 * Shows a web page inside a fragment, with a progress dialog that follows the load. The base class
 * gets the layout from setConView and calls initBaseView to wire the view. threadRun does no
 * network work. initBaseView turns on JavaScript and an app cache, starts loading the page, then
 * attaches clients. Page start and finish show and hide the dialog, and progress events rewrite
 * its message with the percentage.
 */
package com.dalsarel.pirification.interest;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsarel.purification.R;
import com.dalsarel.purification.comality.BaseNetFrament;

import java.util.Map;

public class PuriInterestFrament extends BaseNetFrament{

	private WebView web_view;
	private WebSettings settings;
	private String path="http://www.interest.example/";
	private ProgressDialog pd;
	
	@Override
	public Map<String, Object> threadRun(int index, Object[] extraParam)
			throws Exception {
		// Returns null; this fragment's content comes through the WebView, not through this hook.
		return null;
	}

	@Override
	protected void initBaseView() {
		web_view = (WebView) findViewById(R.id.web_view);
		// One dialog is reused: shown on every page start and dismissed on every page finish and
		// when the view goes.
		pd = new ProgressDialog(getActivity());
		pd.setMessage("玩命加载中...");
		settings = web_view.getSettings();
		//设置可以运行js
		settings.setJavaScriptEnabled(true);
		//设置最大缓存大小
		settings.setAppCacheMaxSize(1024*1024*32);
		// getDir creates or reuses an app-private directory named "cache", and its path becomes
		// the WebView's app cache location.
		String cache_path=getActivity().getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(cache_path);
		//设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		//加载资源
		web_view.loadUrl(path);
		
		//设置监听器
		web_view.setWebViewClient(new WebViewClient(){
			//当加载结束时调用
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.dismiss();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pd.show();
			}
		});
		
		//加载进度
		web_view.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// For newProgress 45 the message reads "加载到45%"; the text stays in place when the
				// same dialog is shown for the next page.
				pd.setMessage("加载到"+newProgress+"%");
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the dialog if the view is torn down while a page is still loading.
		pd.dismiss();
	}

	@Override
	protected int setConView() {
		return R.layout.activity_puri_interest;
	}

}
