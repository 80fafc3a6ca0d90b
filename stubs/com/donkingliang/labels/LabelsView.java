// Stand-in for LabelsView (com.donkingliang.labels), written from the app's own callers
// (SpecificationAdapter: setLabels, setOnLabelSelectChangeListener, setSelects).
// Here: a wrapping row of TextView labels with single selection; tapping a label selects it and
// deselects the previous one, and each change is reported to the listener.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private final int spacing;
    private OnLabelSelectChangeListener selectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The real LabelsView reads label text colour, size, background, margins and select type from
     * XML attributes here. This stub only passes attrs to ViewGroup, and it uses a fixed 8dp
     * spacing between labels and between lines.
     */
    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    /** Replaces the labels, one per item, with no label selected. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        int padH = spacing * 3 / 2;
        int padV = spacing / 2;
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(padH, padV, padH, padV);
            label.setTag(data);
            label.setText(provider != null
                    ? provider.getLabelText(label, i, data) : String.valueOf(data));
            final int position = i;
            label.setOnClickListener(v -> select(position));
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            show(label, false);
        }
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    /** Selects the label at the first valid position (single selection); none clears it. */
    public void setSelects(int... positions) {
        int target = -1;
        if (positions != null) {
            for (int position : positions) {
                if (position >= 0 && position < getChildCount()) {
                    target = position;
                    break;
                }
            }
        }
        if (target >= 0) {
            select(target);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                change(i, false);
            }
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i != position) {
                change(i, false);
            }
        }
        change(position, true);
    }

    private void change(int position, boolean selected) {
        TextView label = (TextView) getChildAt(position);
        if (label.isSelected() == selected) {
            return;
        }
        show(label, selected);
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, label.getTag(), selected, position);
        }
    }

    private void show(TextView label, boolean selected) {
        label.setSelected(selected);
        label.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        label.setBackgroundColor(selected ? 0xFFFF5722 : 0xFFEEEEEE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int innerMax = maxWidth == Integer.MAX_VALUE
                ? maxWidth : maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > innerMax) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerMax = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > innerMax) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
