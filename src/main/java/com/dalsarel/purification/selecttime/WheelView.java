/*
 * A custom view that draws five rows of adapter items around the current index and turns vertical
 * drags into index changes. setAdapter must run before measuring, drawing or setCurrentItem, since
 * each of these reads the adapter. The row height is twice the text size and drives both the
 * measured height and the drag step.
 */
package com.dalsarel.purification.selecttime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮：显示适配器的项目，当前项居中，上下各两项；手指上下拖动一个行高换一项。
 */
public class WheelView extends View {

    /** 同时显示的行数，中间一行为当前项 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int textSize = 24;
    private Paint paint;

    /** 按下时的位置和当前项 */
    private float touchStartY;
    private int touchStartItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前项，超出范围时停在第一项或最后一项
     */
    public void setCurrentItem(int index) {
        // Clamps into range: with 24 items, -3 gives 0 and 30 gives 23.
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemHeight() {
        // With the default textSize of 24, each row is 48 pixels high.
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        // The width fits the longest item plus two extra digit widths of padding, measured with
        // the glyph "0".
        int width = (int) (paint.measureText("0") * (adapter.getMaximumLength() + 2));
        // resolveSize lets the parent's exact or at-most constraints override the wanted width and
        // the five-row height.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(textSize);
        float centerY = getHeight() / 2f;
        // i runs from -2 to 2. Rows outside the adapter's range are skipped, so the first item has
        // blank rows above it.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size to the row centre places the text baseline so the
            // digits sit roughly centred on the row.
            canvas.drawText(adapter.getItem(index), getWidth() / 2f,
                    centerY + i * getItemHeight() + textSize / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartY = event.getY();
            touchStartItem = currentItem;
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // 向上拖动显示后面的项，向下拖动显示前面的项
            int steps = Math.round((touchStartY - event.getY()) / getItemHeight());
            // Steps are measured from the press point, not from the last move, so dragging back
            // undoes steps. With 48-pixel rows, a drag up of 100 pixels rounds 2.08 to 2 and
            // advances two items.
            setCurrentItem(touchStartItem + steps);
            break;
        }
        // Returns true for every event so the view keeps receiving the rest of the gesture's move
        // and up events.
        return true;
    }
}
