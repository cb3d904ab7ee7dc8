/*
 * Builds a white, vertical share panel: a header row with a share icon and label, a grid of
 * platform icons, then favourite and cancel buttons. init first fills the static platformList with
 * four entries, then gives it to the nested GridView, which lays the icons out four per row and
 * tags each cell with its Platform. The outer view is the click callback of every cell and
 * forwards the tagged platform's target string to the onShareContentListener set by the caller.
 * The favourite and cancel buttons get behaviour only through their setters.
 */
package com.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.cloudsdk.social.core.MediaType;
import com.library.util.DensityUtil;
import com.library.util.R;

public class PlatformGridView extends LinearLayout implements View.OnClickListener {

    private GridView mGrid;
    private Button cancel;
    public Button fav;
    private onShareContentListener mListener;

    /**
     * Static, so it is shared by every instance and rebuilt each time one is constructed;
     * GridView.getView reads it by position.
     */
    private static Platform[] platformList;


    public PlatformGridView(Context context) {
        super(context);
        init(context);
    }

    public PlatformGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        loadData();

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        mGrid = new GridView(context, this);
        // Rows are the platform count divided by four, rounded up: four platforms give one row,
        // five would give two.
        int lines = platformList.length / 4;
        if (platformList.length % 4 > 0) {
            lines += 1;
        }
        mGrid.setPadding(0, DensityUtil.dp2px(context, 10.0f), 0, 0);
        mGrid.setData(lines, platformList);

        LinearLayout toplayout = new LinearLayout(context);
        toplayout.setOrientation(LinearLayout.HORIZONTAL);
        toplayout.setBackgroundResource(R.drawable.title_background);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.icon_share);
        toplayout.addView(iv, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil
                .dp2px(context, 30.0f)));
        TextView tv = new TextView(context);
        tv.setText(R.string.share_to);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setPadding(DensityUtil.dp2px(context, 15), 0, 0, 0);
        toplayout.setGravity(Gravity.CENTER_VERTICAL);
        toplayout.setPadding(DensityUtil.dp2px(context, 20), 0, 0, 0);
        toplayout.addView(tv, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(toplayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.bottomMargin = DensityUtil.dp2px(context, 20);
        addView(mGrid, param);

        cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setBackgroundResource(R.drawable.selector_share_btn);

        fav = new Button(context);
        fav.setText(R.string.fav_label);
        fav.setBackgroundResource(R.drawable.selector_share_btn);

        LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnparam.leftMargin = DensityUtil.dp2px(context, 20);
        // The same params object is reused for both buttons, so they share the 20dp side margins
        // and 10dp top and bottom margins; fav is added first and sits above cancel.
        btnparam.rightMargin = btnparam.leftMargin;
        cancel.setGravity(Gravity.CENTER);
        btnparam.topMargin = DensityUtil.dp2px(context, 10);
        btnparam.bottomMargin = DensityUtil.dp2px(context, 10);

        addView(fav, btnparam);
        addView(cancel, btnparam);

    }

    /**
     * Must run before the grid is built, since init reads the array's length and GridView reads
     * its entries; each Platform holds a display name, an icon drawable and the MediaType string
     * later passed to the share listener.
     */
    private void loadData() {
        platformList = new Platform[]{
                new Platform(getResources().getString(R.string.wechat),
                        R.drawable.icon_wechat, MediaType.WEIXIN.toString()),
                new Platform(getResources().getString(R.string.wechatmoments),
                        R.drawable.icon_wechat_friend, MediaType.WEIXIN_TIMELINE.toString()), new Platform(getResources().getString(R.string.sinaweibo),
                R.drawable.icon_sina, MediaType.SINAWEIBO.toString()), new Platform(getResources().getString(R.string.tencentweibo), R.drawable.icon_tencent, MediaType.QQWEIBO.toString())
        };
    }

    /**
     * The panel sets no click handling on cancel or fav itself, so these setters are the only way
     * to react to them.
     */
    public void setCancelOnClickListener(OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void setFavOnClickListener(OnClickListener listener) {
        fav.setOnClickListener(listener);
    }

    /**
     * Vertical stack of horizontal rows of four equally weighted cells; real cells carry an icon
     * and a name, while empty filler cells keep the last row's columns aligned.
     */
    private static class GridView extends LinearLayout {
        private OnClickListener callback;
        private int lines;
        private int iconWidth;
        private Platform[] platforms;

        public GridView(Context context, OnClickListener clickCallback) {
            super(context);
            this.callback = clickCallback;
        }

        /**
         * Builds the rows at once, so a second call would add another set of rows below the first.
         */
        public void setData(int lines, Platform[] platforms) {
            this.lines = lines;
            this.platforms = platforms;
            init();
        }

        private void init() {
            // iconWidth = (screen width − 8 × dp_25) / 4. If dp_25 is 75px, a 1080px screen gives
            // (1080 − 600) / 4 = 120px.
            int dp_25 = DensityUtil.dp2px(getContext(), 25);
            int scrW = getResources().getDisplayMetrics().widthPixels;
            iconWidth = (scrW - dp_25 * 8) / 4;

            setOrientation(VERTICAL);
            // A null array counts as zero platforms and gives no cells; lineSize repeats the outer
            // row count so that only rows able to hold a platform are filled.
            int size = platforms == null ? 0 : platforms.length;
            int lineSize = size / 4;
            if (size % 4 > 0) {
                lineSize += 1;
            }

            // Every row and cell shares this params object with weight 1, so the four cells of a
            // row split its width equally and the rows split the height.
            LinearLayout.LayoutParams lp = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lp.weight = 1.0f;
            lp.topMargin = DensityUtil.dp2px(getContext(), 5);
            lp.bottomMargin = lp.topMargin;
            int index;
            for (int i = 0; i < lines; i++) {
                LinearLayout llLine = new LinearLayout(getContext());
                llLine.setLayoutParams(lp);
                addView(llLine);
                // Rows past lineSize stay empty; when lines equals lineSize, as init passes it,
                // every row is filled.
                if (i < lineSize)
                    for (int j = 0; j < 4; j++) {
                        index = i * 4 + j;
                        // With five platforms, row 1 holds index 4 as a real cell and indices 5 to
                        // 7 as fillers.
                        if (index >= size) {
                            LinearLayout llitem = new LinearLayout(getContext());
                            llitem.setLayoutParams(lp);
                            llLine.addView(llitem);
                        } else {
                            LinearLayout llitem = getView(index, getContext());
                            // onClick reads this tag back to find the chosen platform; fillers get
                            // neither a tag nor the listener.
                            llitem.setTag(platforms[index]);
                            llitem.setOnClickListener(callback);
                            llitem.setLayoutParams(lp);
                            llLine.addView(llitem);
                        }
                    }
            }

        }

        private LinearLayout getView(int position, Context context) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(VERTICAL);
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(
                    iconWidth, iconWidth);
            lpIv.gravity = Gravity.CENTER_HORIZONTAL;
            iv.setLayoutParams(lpIv);
            iv.setImageResource(R.drawable.selector_btn_share_icon);
            // Reads the outer static platformList by position; the platform icon is the background
            // and selector_btn_share_icon is drawn over it as the image.
            iv.setBackgroundResource(platformList[position].drawable);

            ll.addView(iv);
            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setSingleLine();
            tv.setGravity(Gravity.TOP | Gravity.CENTER);
            LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            lpTv.weight = 1;
            lpTv.topMargin = DensityUtil.dp2px(context, 8);
            tv.setLayoutParams(lpTv);
            tv.setText(platformList[position].name);
            ll.addView(tv);

            return ll;
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a Platform tag are ignored; the listener must be set before a platform
        // cell is clicked.
        Platform plat = (Platform) v.getTag();
        if (plat != null) {
            mListener.shareContent(plat.target);
        }
    }

    public interface onShareContentListener {
        void shareContent(String target);
    }

    public void setOnShareContentListener(onShareContentListener listener) {
        mListener = listener;
    }


}
