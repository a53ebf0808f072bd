/*
 * Builds one TextView tab per adapter page inside a TabStrip when setViewPager is called, then
 * listens to the pager. Scrolling moves the strip's indicator between tabs and scrolls this view
 * to keep the tab in sight, while selection marks the matching tab as selected. TabStrip.onDraw
 * paints the indicator from the selected index and fractional offset it is handed. Tabs are built
 * only in setViewPager, so distributeEvenly and the adapter must be in place first, and a later
 * change in page count needs another call.
 */
package com.quarafen.pcgeneration.CommonUse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles bound to a ViewPager: clicking a tab selects its page, and an indicator line
 * under the selected tab follows the pager, in the colour the TabColorizer gives for that page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the indicator colour for each page; without a colorizer the indicator is dark grey.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * This flag is read only while tabs are built in setViewPager.
     */
    boolean distributeEvenly;
    int tabTextColor = Color.BLACK;
    TabColorizer colorizer;
    ViewPager viewPager;
    TabStrip strip;
    /**
     * Holds the last scroll state reported by the pager, which lets onPageSelected tell a
     * selection made at rest from one made during a drag or settle.
     */
    int scrollState = ViewPager.SCROLL_STATE_IDLE;
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions that have no tab, for example after pages are added once the tabs exist,
            // are ignored.
            if (position >= strip.getChildCount()) {
                return;
            }
            strip.onPageMoved(position, positionOffset);
            View tab = strip.getChildAt(position);
            // The scroll target moves with the drag by the same fraction of the current tab's
            // width: for example, an offset of 0.5 on a 200px tab adds 100px.
            int extra = tab != null ? (int) (positionOffset * tab.getWidth()) : 0;
            scrollToTab(position, extra);
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragging or settling, onPageScrolled already moves the indicator,
            // so only a selection made at rest repositions it here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                strip.onPageMoved(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).setSelected(i == position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setTabTextColor(int color) {
        // The colour is also applied to tabs built later, because setViewPager reads tabTextColor.
        tabTextColor = color;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(color);
        }
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        colorizer = tabColorizer;
        strip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // The old pager is detached and its tabs dropped first; a null pager leaves the strip
        // empty and unbound.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        strip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter != null ? adapter.getCount() : 0;
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setTextColor(tabTextColor);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // In even mode, tabs share the width by equal weights over a zero base width;
            // otherwise each tab takes its own text width and the row may scroll.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            strip.addView(tab, lp);
        }
        // No callback fires for the page already showing, so the indicator and the selected state
        // are set here.
        int current = pager.getCurrentItem();
        strip.onPageMoved(current, 0f);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == current);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    void scrollToTab(int position, int offset) {
        View tab = strip.getChildAt(position);
        if (tab != null) {
            int x = tab.getLeft() + offset;
            // Apart from the first tab at rest, the target is pulled 24dp left so the previous tab
            // stays partly visible. For example, a left of 300 at density 2 gives 252;
            // HorizontalScrollView clamps the value to its scroll range.
            if (position > 0 || offset > 0) {
                x -= (int) (24 * getResources().getDisplayMetrics().density);
            }
            scrollTo(x, 0);
        }
    }

    class TabStrip extends LinearLayout {

        Paint indicatorPaint = new Paint();
        int selected;
        float offset;
        int thickness;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and the indicator needs it to run.
            setWillNotDraw(false);
            thickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void onPageMoved(int position, float positionOffset) {
            selected = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            int color = colorizer != null ? colorizer.getIndicatorColor(selected) : Color.DKGRAY;
            // Mid-swipe, the indicator's edges and colour slide linearly toward the next tab. For
            // example, tabs at 0-200 and 200-350 with an offset of 0.4 give an indicator from 80
            // to 260.
            View next = getChildAt(selected + 1);
            if (offset > 0f && next != null) {
                left = offset * next.getLeft() + (1f - offset) * left;
                right = offset * next.getRight() + (1f - offset) * right;
                if (colorizer != null) {
                    color = blend(colorizer.getIndicatorColor(selected + 1), color, offset);
                }
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), indicatorPaint);
        }

        int blend(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            // Each channel is a weighted mix, with ratio applied to color1, and alpha is dropped
            // because Color.rgb is opaque. For example, red values of 255 and 0 at a ratio of 0.25
            // give 63.
            return Color.rgb((int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                    (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                    (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
        }
    }
}
