/*
 * Draws a round progress indicator: a translucent filled disc, a faint full ring, a coloured arc
 * for progress over maxProgress and centred text. Setters store state and invalidate, and onDraw
 * reads that state on each draw. The text is content, optionally passed through format. Progress
 * is clamped against the maximum in force when it is set, so the maximum should be set first.
 */
package com.sysarel.appui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 计时进度圈：圆环表示 progress / maxProgress，中间显示文字（可按 format 格式化）
 */
public class TimeProgressView extends View {

    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private float maxProgress = 100f;
    private float progress = 0f;
    private String content = "";
    private String format = "";

    public TimeProgressView(Context context) {
        this(context, null);
    }

    public TimeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 3 * density;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x66000000);

        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(0x55FFFFFF);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFD200"));

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 中间文字的格式，如 "%ss"；为空时直接显示内容
     */
    public void setFormat(String format) {
        this.format = format == null ? "" : format;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        // A non-positive maximum becomes 1, so the sweep division in onDraw never divides by zero.
        this.maxProgress = maxProgress > 0f ? maxProgress : 1f;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped to 0..maxProgress using the current maximum: with the default 100,
        // setProgress(150) stores 100, and a later setMaxProgress(200) then shows a half ring.
        this.progress = Math.max(0f, Math.min(progress, maxProgress));
        invalidate();
    }

    /**
     * 中间显示的内容
     */
    public void setContent(String content) {
        this.content = content == null ? "" : content;
        invalidate();
    }

    private String getDisplayText() {
        if (TextUtils.isEmpty(format)) {
            return content;
        }
        try {
            // The format gets content as its only argument, so "%ss" with "5" gives "5s"; a
            // malformed format, or one that needs other argument types, throws and the raw content
            // is shown instead.
            return String.format(format, content);
        } catch (RuntimeException e) {
            return content;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(def, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the smaller inner side so it stays round in a view that is not square.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float half = progressPaint.getStrokeWidth() / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Subtracting half the stroke keeps the stroked ring inside the view bounds.
        float radius = size / 2f - half;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // The order matters: the fill first, then the background ring, then the arc on top.
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, bgPaint);
        // The sweep in degrees starts at 12 o'clock (-90) and runs clockwise: progress 25 of 100
        // gives 90 degrees.
        float sweep = 360f * progress / maxProgress;
        if (sweep > 0f) {
            canvas.drawArc(arcRect, -90f, sweep, false, progressPaint);
        }

        String text = getDisplayText();
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text vertically in the circle by offsetting the baseline by the mean of
            // ascent and descent.
            float baseline = cy - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }
}
