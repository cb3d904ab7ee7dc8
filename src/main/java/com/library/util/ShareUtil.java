/*
 * Builds a social share from a text, title, link and bitmap and hands it to the Baidu SocialShare
 * SDK, either sending it straight to a given target through share or opening the SDK's own picker
 * over the activity's window through directShare. Both paths cut the text to 30 characters and use
 * a bundled drawable when no bitmap is given. The class also keeps a static favourite-click
 * callback and a static default image shared by every caller, plus a helper that reads the last
 * known location from the best matching provider.
 */
package com.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;

public class ShareUtil {
    private static int mDefault = R.drawable.loading_normal;//没有图时的默认图片

    public static void setOnClickListener(OnFavClickListener listener) {
        mListener = listener;
    }

    /**
     * 自定义收藏接口
     */
    private static OnFavClickListener mListener;

    public interface OnFavClickListener{
        public void favListener();
    }


    /**
     * Changes the static default that share decodes when its bitmap is missing, so it affects
     * every later share call; directShare always decodes loading_normal instead.
     */
    public void setDefaultImg(int drawable) {
        mDefault = drawable;
    }

    private static Location getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 创建位置查询条件
        Criteria criteria = new Criteria();
        // 查询精度：高
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 是否查询海拨：否
        criteria.setAltitudeRequired(false);
        // 是否查询方位角 : 否
        criteria.setBearingRequired(false);
        // 是否允许付费：是
        criteria.setCostAllowed(true);
        // 电量要求：低
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // 返回最合适的符合条件的provider
        String provider = locationManager.getBestProvider(criteria, false);
        // Returns the provider's cached fix without requesting a new one, so the result can be
        // null when that provider has never reported a location.
        return locationManager.getLastKnownLocation(provider);
    }

    public static void share(String content, final String title, String url,
                             String target, Bitmap bit, Activity activity, IBaiduListener listener) {
        String sharecontent;
        // content must be non-null; a 45-character text keeps only characters 0 to 29.
        if (content.length() > 30)
            sharecontent = content.substring(0, 30);
        else
            sharecontent = content;

        Bitmap bitmap;
        // A recycled bitmap can no longer be drawn, so it is replaced by the default just like a
        // null one.
        if (bit == null || bit.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    mDefault);
        } else {
            bitmap = bit;
        }

        ShareContent mPageContent = new ShareContent(title, sharecontent, url);
        mPageContent.setImageData(bitmap);
        SocialShare.getInstance(activity,
                SocialConfig.getInstance(activity).getClientId(MediaType.BAIDU))
                .share(mPageContent, target, listener, true);
    }

    public static void directShare(String content, final String title,
                                   String url, Bitmap bit, Activity activity, IBaiduListener listener) {
        String sharecontent;
        if (content.length() > 30)
            sharecontent = content.substring(0, 30);
        else
            sharecontent = content;

        Bitmap bitmap;
        // Only null is checked here, so a recycled bitmap is passed on as it is.
        if (bit == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_normal);
        } else {
            bitmap = bit;
        }
        ShareContent mPageContent = new ShareContent(title, sharecontent, url);
        mPageContent.setImageData(bitmap);
        SocialShare.getInstance(activity,
                SocialConfig.getInstance(activity).getClientId(
                        MediaType.BAIDU))
                .show(activity.getWindow().getDecorView(), mPageContent,
                        SocialShare.UIWidgetStyle.DEFAULT, listener);

    }

}
