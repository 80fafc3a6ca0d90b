/*
 * Draws a simple line chart from string data. setData stores four label and value arrays and
 * invalidates. onDraw sets margins from label sizes, picks a y range, then paints grid lines,
 * axes, x labels, the polyline and the point values in that order. Numbers are read through parse,
 * so any entry that is not a number is left out of the range and the line but keeps its x slot.
 * All paints are set up once in the constructor; labelPaint is shared by the y and x labels, and
 * each drawing step sets its own text alignment before use.
 */
package com.sysarel.appui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 简单折线图：x 轴、y 轴刻度文字加一条折线，数据为字符串形式的数值
 */
public class LineChartView extends View {

    private static final int DEFAULT_HEIGHT_DP = 200;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();

    private String[] xLabels = new String[0];
    private String[] yLabels = new String[0];
    private String[] pointLabels = new String[0];
    private String[] values = new String[0];

    /**
     * Screen density, used to turn dp sizes into pixels when measuring and drawing; text sizes use
     * scaledDensity instead so they follow the user's font scale.
     */
    private final float density;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        float sp = getResources().getDisplayMetrics().scaledDensity;

        axisPaint.setColor(Color.parseColor("#CCCCCC"));
        axisPaint.setStrokeWidth(1 * density);

        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        gridPaint.setStrokeWidth(1 * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));

        labelPaint.setColor(Color.parseColor("#999999"));
        labelPaint.setTextSize(11 * sp);

        linePaint.setColor(Color.parseColor("#3A7BFF"));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        pointPaint.setColor(Color.parseColor("#3A7BFF"));
        pointPaint.setStyle(Paint.Style.FILL);

        valuePaint.setColor(Color.parseColor("#3A7BFF"));
        valuePaint.setTextSize(11 * sp);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param xLabels     x 轴刻度文字，从左到右均分
     * @param yLabels     y 轴刻度文字，从上到下均分；能解析成数字时决定 y 轴的取值范围
     * @param pointLabels 各数据点的横坐标文字，与 xLabels 相同时不再重复绘制
     * @param values      各数据点的数值，从左到右均分在 x 轴上
     */
    public void setData(String[] xLabels, String[] yLabels, String[] pointLabels, String[] values) {
        // Null arrays become empty so onDraw can loop without checks; non-null arrays are kept by
        // reference, not copied, so later edits by the caller show up on the next redraw.
        this.xLabels = xLabels == null ? new String[0] : xLabels;
        this.yLabels = yLabels == null ? new String[0] : yLabels;
        this.pointLabels = pointLabels == null ? new String[0] : pointLabels;
        this.values = values == null ? new String[0] : values;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defWidth = getResources().getDisplayMetrics().widthPixels;
        int defHeight = (int) (DEFAULT_HEIGHT_DP * density);
        // With no width limit the chart takes the full screen width; under EXACTLY or AT_MOST it
        // takes the whole offered width, while height defaults to 200dp within the parent's limit.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? defWidth : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(defHeight, heightMeasureSpec));
    }

    /**
     * Returns null for null or non-numeric text, letting callers skip such entries; surrounding
     * spaces are allowed, so " 3.5 " parses to 3.5.
     */
    private static Double parse(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        float yLabelWidth = 0f;
        for (String label : yLabels) {
            if (label != null) {
                yLabelWidth = Math.max(yLabelWidth, labelPaint.measureText(label));
            }
        }
        float gap = 6 * density;
        // Plot area: the left margin fits the widest y label plus a gap, the top leaves one text
        // line for the value labels above points, and the bottom leaves one text line for x
        // labels.
        float left = getPaddingLeft() + yLabelWidth + gap;
        float right = getWidth() - getPaddingRight() - 16 * density;
        float top = getPaddingTop() + textHeight + gap;
        float bottom = getHeight() - getPaddingBottom() - textHeight - gap;
        // If padding or labels leave no positive width or height, nothing is drawn at all.
        if (right <= left || bottom <= top) {
            return;
        }

        // y 轴取值范围：优先取 y 刻度里的数字，否则取数据的最小、最大值
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (String label : yLabels) {
            Double v = parse(label);
            if (v != null) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // min still above max means no y label parsed as a number, so the data values set the
        // range instead.
        if (min > max) {
            for (String value : values) {
                Double v = parse(value);
                if (v != null) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        // No number anywhere: fall back to 0..1 so the mapping below still has a range.
        if (min > max) {
            min = 0;
            max = 1;
        }
        // A zero span would divide by zero in the y mapping; with all values 5 the range becomes
        // 5..6 and every point sits on the bottom axis.
        if (max == min) {
            max = min + 1;
        }

        // y 刻度和横向虚线
        int yCount = yLabels.length;
        for (int i = 0; i < yCount; i++) {
            // Labels are spaced evenly from top to bottom: with three labels, top 20 and bottom
            // 220, they sit at 20, 120 and 220; a single label goes on the bottom line.
            float y = yCount == 1 ? bottom : top + (bottom - top) * i / (yCount - 1);
            // The last grid line would fall on the x axis drawn below, so it is skipped unless
            // there is only one label.
            if (i < yCount - 1 || yCount == 1) {
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            String label = yLabels[i];
            if (label != null) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                // Right-aligned just left of the plot; subtracting the mean of ascent and descent
                // centres the text vertically on its grid line.
                canvas.drawText(label, left - gap, y - (fm.ascent + fm.descent) / 2f, labelPaint);
            }
        }

        // 坐标轴
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        // x 刻度
        float xBaseline = bottom + gap - fm.ascent;
        drawXLabels(canvas, xLabels, left, right, xBaseline);
        // Point labels are drawn on the same baseline only when their contents differ from
        // xLabels, so the same text is not painted twice.
        if (!java.util.Arrays.equals(pointLabels, xLabels) && pointLabels.length > 0) {
            drawXLabels(canvas, pointLabels, left, right, xBaseline);
        }

        // 折线和数据点
        int count = values.length;
        if (count == 0) {
            return;
        }
        linePath.reset();
        boolean started = false;
        float radius = 3 * density;
        for (int i = 0; i < count; i++) {
            Double v = parse(values[i]);
            if (v == null) {
                continue;
            }
            // Points are spread evenly over the width by index, so a skipped value leaves a gap in
            // x while the path joins its neighbours directly; a single value sits in the middle.
            float x = count == 1 ? (left + right) / 2f : left + (right - left) * i / (count - 1);
            // Maps max to top and min to bottom: with range 0..100, top 20 and bottom 220, value
            // 25 gives 220 - 200 * 0.25 = 170.
            float y = (float) (bottom - (bottom - top) * (v - min) / (max - min));
            // Values outside the range, which can happen when y labels set it, are held at the
            // plot edge: 150 in a 0..100 range would be -80 and becomes 20.
            y = Math.max(top, Math.min(bottom, y));
            if (!started) {
                // The first parsed value starts the path, so leading non-numeric entries create no
                // segment from the origin.
                linePath.moveTo(x, y);
                started = true;
            } else {
                linePath.lineTo(x, y);
            }
        }
        canvas.drawPath(linePath, linePaint);
        // A second pass draws the circles and text after the path so they paint over the line.
        for (int i = 0; i < count; i++) {
            Double v = parse(values[i]);
            if (v == null) {
                continue;
            }
            float x = count == 1 ? (left + right) / 2f : left + (right - left) * i / (count - 1);
            float y = (float) (bottom - (bottom - top) * (v - min) / (max - min));
            y = Math.max(top, Math.min(bottom, y));
            canvas.drawCircle(x, y, radius, pointPaint);
            // Keeps the centred value text inside the plot by limiting its centre to half its
            // width from each edge.
            float textX = Math.max(left + valuePaint.measureText(values[i]) / 2f,
                    Math.min(right - valuePaint.measureText(values[i]) / 2f, x));
            // values[i] is non-null here because parse returned a number for it.
            canvas.drawText(values[i].trim(), textX, y - radius - gap / 2f, valuePaint);
        }
    }

    /**
     * Spreads labels evenly from the left edge to the right edge. The first is left-aligned and
     * the last right-aligned so their text stays within the plot width; the rest are centred, and
     * a single label is centred in the middle.
     */
    private void drawXLabels(Canvas canvas, String[] labels, float left, float right, float baseline) {
        int n = labels.length;
        for (int i = 0; i < n; i++) {
            String label = labels[i];
            if (label == null) {
                continue;
            }
            float x = n == 1 ? (left + right) / 2f : left + (right - left) * i / (n - 1);
            if (n > 1 && i == 0) {
                labelPaint.setTextAlign(Paint.Align.LEFT);
            } else if (n > 1 && i == n - 1) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                labelPaint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(label, x, baseline, labelPaint);
        }
    }
}
