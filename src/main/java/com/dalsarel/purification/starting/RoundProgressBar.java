/*
 * Draws a ring, an optional centred percentage and a progress arc on every redraw, using XML
 * attributes read once in the constructor. setProgress stores the value and asks for a redraw;
 * onDraw derives everything else from progress and max. The geometry assumes a square view,
 * because the centre for both axes is taken from the width.
 */
package com.dalsarel.purification.starting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsarel.purification.R;

/**
 * 圆形进度条：灰色圆环上按 progress/max 画出进度弧，起点在正上方，顺时针增长。
 * 样式 STROKE 画弧线，FILL 画扇形。
 */
public class RoundProgressBar extends View {
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		// The attribute defaults are: light gray ring, blue arc and text, 15-pixel text, 5-pixel
		// ring, max 100, text shown, and STROKE style.
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.BLUE);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor_pro, Color.BLUE);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize_pro, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
		// recycle hands the TypedArray back to the system, so no attribute may be read after this
		// line.
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre = getWidth() / 2;
		// The radius is inset by half the stroke so the ring stays inside the view: a width of 200
		// and a roundWidth of 10 give centre 100 and radius 95.
		int radius = (int) (centre - roundWidth / 2);

		// 底部圆环
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);

		// 百分比文字，只在 STROKE 样式且有进度时显示
		int percent = (int) (((float) progress / (float) max) * 100);
		// percent is truncated, not rounded: progress 2 of max 3 gives 66. The text appears only
		// when it is enabled, the percent is above 0, and the style is STROKE.
		if (textIsDisplayable && percent != 0 && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setStyle(Paint.Style.FILL);
			float textWidth = paint.measureText(percent + "%");
			// Setting the baseline at the centre plus half the text size puts the digits roughly
			// in the vertical middle.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
		}

		// 进度弧
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		switch (style) {
		case STROKE:
			paint.setStyle(Paint.Style.STROKE);
			// The arc starts at -90 degrees, the top, and sweeps clockwise: progress 25 of 100
			// sweeps 90 degrees to the right side.
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
			break;
		case FILL:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// FILL draws a wedge joined to the centre (useCenter true) and draws nothing while
			// progress is 0.
			if (progress != 0)
				canvas.drawArc(oval, -90, 360f * progress / max, true, paint);
			break;
		}
	}

	/**
	 * 设置进度并重画，可在非UI线程调用。
	 */
	public synchronized void setProgress(int progress) {
		// The method is synchronized for the write. postInvalidate queues the redraw on the UI
		// thread, which is why other threads may call this.
		this.progress = progress;
		postInvalidate();
	}
}
