/*
 * Wraps a full-screen PopupWindow that shows a PlatformGridView pinned to the bottom over a
 * translucent dark backdrop. The popup is anchored to the view passed in. The constructor builds
 * everything through init, and show, dismiss and isShowing forward to the popup. Taps on the
 * backdrop or the cancel button only close it. The favourite button and a share target close it
 * and then call favListener or itemListener(target) when a listener is set.
 */
package com.library.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class SharePopupView {

	private PopupWindow mPop;
	private PlatformGridView gridview;
	private OnShareItemClickListener mListener;
	private Context mContext;
	private LinearLayout linear;
	private View v;
	
	public SharePopupView(Context context,View v) {
		this.mContext = context;
		this.v = v;
		init(context);
	}
	
	/**
	 * May be set after construction. Each callback checks for null, so with no listener the popup
	 * just closes.
	 */
	public void setOnClickListener(OnShareItemClickListener listener) {
		mListener = listener;
	}
	
	public interface OnShareItemClickListener {
		public void itemListener(String target);
		public void favListener();
	}
	public void init(final Context context) {
		linear = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		// ARGB value: alpha 0xb0 (176 of 255, about 69% opaque) over black.
		linear.setBackgroundColor(0xb0000000);
		gridview = new PlatformGridView(context);
		linear.addView(gridview,params);
		mPop = new PopupWindow(linear, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
			}
		});

		gridview.setFavOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				if(mListener != null)
				mListener.favListener();
			}
		});
		gridview.setCancelOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
			}
		});
		
		// The empty listener makes the grid consume taps inside it, so they do not reach the
		// backdrop listener that dismisses the popup.
		gridview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		gridview.setOnShareContentListener(new PlatformGridView.onShareContentListener() {
			@Override
			public void shareContent(String target) {
				if(mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				if(mListener != null)
				mListener.itemListener(target);
			}
		});
		
	}

	public void show() {
		// Places the popup at the bottom of the window holding v with no offset; v must already be
		// attached to a window.
		mPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	
	public void dismiss() {
		mPop.dismiss();
	}
	
	public boolean isShowing() {
		return mPop.isShowing();
	}

	public void goneFavBtn() {
		// GONE removes the favourite button from layout entirely rather than leaving an empty gap.
		gridview.fav.setVisibility(View.GONE);
	}
	
}
