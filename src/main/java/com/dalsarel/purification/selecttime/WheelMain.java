/*
 * Wires the hour and minute WheelViews found in a given layout to 0–23 and 0–59 adapters and reads
 * back their positions. The caller sets screenheight, then calls initDateTimePicker, and only then
 * getTime, which reads the wheels looked up there.
 */
package com.dalsarel.purification.selecttime;

import android.view.View;

import com.dalsarel.purification.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择：view 中的小时（0～23）和分钟（0～59）两个滚轮。
 */
public class WheelMain {

    private View view;
    private WheelView wv_hours;
    private WheelView wv_mins;
    /**
     * 屏幕高度，决定滚轮文字大小；须在 initDateTimePicker 之前设置。
     */
    public int screenheight;

    /**
     * @param view 包含 hour 和 min 两个滚轮的布局
     * @param hasTime 是否选择时间；调用方只在为 true 时初始化滚轮
     */
    public WheelMain(View view, boolean hasTime) {
        // hasTime is not stored, and the wheels stay null until initDateTimePicker runs.
        this.view = view;
    }

    /**
     * 初始化滚轮，停在 h 时 m 分
     */
    public void initDateTimePicker(int h, int m) {
        // The division happens first, so a 1920-pixel screen gives 19 * 3 = 57; a screen height
        // below 100 gives 0.
        int textSize = (screenheight / 100) * 3;

        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setTextSize(textSize);
        // The adapter starts at 0, so the index equals the hour. setCurrentItem clamps values out
        // of range, so 25 lands on 23.
        wv_hours.setCurrentItem(h);

        wv_mins = (WheelView) view.findViewById(R.id.min);
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        wv_mins.setTextSize(textSize);
        wv_mins.setCurrentItem(m);
    }

    /**
     * 选中的时间：第一项为小时，第二项为分钟，十进制字符串，如 "7"、"30"。
     */
    public List<String> getTime() {
        List<String> list = new ArrayList<String>();
        // Because both adapters start at 0, the index is the value itself, and it is returned
        // unpadded ("7"), unlike the wheel's display ("07").
        list.add(String.valueOf(wv_hours.getCurrentItem()));
        list.add(String.valueOf(wv_mins.getCurrentItem()));
        return list;
    }
}
