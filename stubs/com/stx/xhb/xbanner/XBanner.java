// Stand-in for the XBanner carousel library (com.stx.xhb.xbanner), written from the app's callers:
// a banner view paging through models in a ViewPager. Each page is an ImageView, or the layout given
// to setBannerData(layoutRes, models); the XBannerAdapter set by loadImage fills it. Clicks go to the
// OnItemClickListener. As the library does by default, a banner holding more than one page plays by itself:
// a Handler loop pages forward every 5 s (startAutoPlay()/stopAutoPlay() start and stop it).
// A banner is as wide as it may be and, unless the layout fixes its height, 2/5 of its width high.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {
    private static final int AUTO_PLAY_INTERVAL = 5000;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayTask = this::showNextPage;
    private final List<Object> models = new ArrayList<>();
    private List<String> tips;
    private int itemLayoutId;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private boolean autoPlaying;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new BannerPagerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One ImageView page per model; tips are optional page titles. */
    public void setData(List<?> models, List<String> tips) {
        setModels(0, models, tips);
    }

    /** One page per model, each inflated from layoutResId. */
    public void setBannerData(int layoutResId, List<?> models) {
        setModels(layoutResId, models, null);
    }

    /** One ImageView page per model. */
    public void setBannerData(List<?> models) {
        setModels(0, models, null);
    }

    private void setModels(int layoutResId, List<?> newModels, List<String> newTips) {
        itemLayoutId = layoutResId;
        models.clear();
        if (newModels != null) models.addAll(newModels);
        tips = newTips;
        refresh();
        viewPager.setCurrentItem(0, false);
        if (models.size() > 1) startAutoPlay();
        else stopAutoPlay();
    }

    /** Sets the adapter that fills every page and rebinds the pages already shown. */
    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(true, transformer == null ? null : transformer.create());
    }

    /** Insets the pager by margin px on the left and right. */
    public void setViewPagerMargin(int margin) {
        LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        viewPager.setLayoutParams(lp);
    }

    public void startAutoPlay() {
        autoPlaying = true;
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(autoPlayTask);
    }

    private void showNextPage() {
        int count = models.size();
        if (count > 1) {
            int next = (viewPager.getCurrentItem() + 1) % count;
            viewPager.setCurrentItem(next, next != 0);
        }
        if (autoPlaying) handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    private void refresh() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** A banner's own size: the full width, and 2/5 of it high unless the layout fixes the height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Holds auto play while a finger is down, so a page isn't turned under the user's drag. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlaying) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(autoPlayTask);
                handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlaying) startAutoPlay();
    }

    private final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /** Every page is rebuilt on notifyDataSetChanged, so new data or a new adapter shows at once. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (itemLayoutId != 0) {
                view = LayoutInflater.from(getContext()).inflate(itemLayoutId, container, false);
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = imageView;
            }
            if (tips != null && position < tips.size()) view.setContentDescription(tips.get(position));
            Object model = models.get(position);
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(XBanner.this, model, v, position);
            });
            container.addView(view);
            if (bannerAdapter != null) bannerAdapter.loadBanner(XBanner.this, model, view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
