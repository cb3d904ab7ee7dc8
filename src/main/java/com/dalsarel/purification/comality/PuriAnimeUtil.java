/*
 * Fade helpers that each start an alpha animation resource on a view and set its visibility in the
 * same call.
 */
package com.dalsarel.purification.comality;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalsarel.purification.R;

/**
 * 动画 工具类
 */
public class PuriAnimeUtil {

	/**
	 * 透明消失
	 * 
	 */
	public static void alphaOut(View view) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.alpha_out);
		view.startAnimation(animation);
		// Visibility is set right after the animation starts, not when it finishes.
		view.setVisibility(View.GONE);
	}

	/**
	 * 渐变出现
	 */
	public static void alphaIn(final View view) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.alpha_in);
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}

}
