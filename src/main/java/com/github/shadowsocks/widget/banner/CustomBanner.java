/*
 * A FrameLayout carousel that stacks a ViewPager driven by LoopPagerAdapter with two indicators: a
 * row of dots and a "current/count" text label. The adapter pads the item list with one copy page
 * at each end, so this class translates pager positions to real item positions, forwards page
 * callbacks only for non-padding pages, and when scrolling settles on a padding page jumps to the
 * matching real page with animation skipped. Auto-play reposts a Runnable on a Handler every
 * interval, and window focus changes pause and resume it. Constructors read XML attributes before
 * init, so gravity, style, spacing and dot drawables are known when the indicator views are built.
 */
package com.github.shadowsocks.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.shadowsocks.R;

import java.lang.reflect.Field;
import java.util.List;

public class CustomBanner<T> extends FrameLayout {
    
    private Context context;
    private IndicatorGravity indicatorGravity = IndicatorGravity.CENTER;
    private IndicatorStyle indicatorStyle = IndicatorStyle.ORDINARY;
    private NumberIndicatorView numberIndicator;
    private LinearLayout ordinaryIndicator;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * Set only from XML attributes; a banner built from code keeps 0, so its dots have no gap.
     */
    private int indicatorSpacing;
    /**
     * Real item count, excluding padding pages; drives the number indicator text.
     */
    private int itemCount;
    private long intervalTime;
    private boolean isAutoPlaying;
    
    private Handler handler = new Handler();
    /**
     * Each run advances one pager page and posts itself again, so playback continues until
     * stopAutoPlay removes the pending callback or clears the flag; from the last real page it
     * moves onto the trailing padding page, which the idle handler then swaps for the first real
     * page.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (CustomBanner.this.isAutoPlaying && CustomBanner.this.viewPager != null) {
                int next = CustomBanner.this.viewPager.getCurrentItem() + 1;
                CustomBanner.this.viewPager.setCurrentItem(next);
                CustomBanner.this.handler.postDelayed(CustomBanner.this.autoPlayRunnable, CustomBanner.this.intervalTime);
            }
        }
    };
    
    private BannerViewPager viewPager;
    private BannerScroller scroller;
    private LoopPagerAdapter<T> adapter;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    
    /**
     * Without attributes the defaults stay: CENTER gravity, ORDINARY style, zero spacing and null
     * dot drawables.
     */
    public CustomBanner(Context context) {
        super(context);
        init(context);
    }
    
    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        init(context);
    }
    
    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        init(context);
    }
    
    /**
     * Indicators are always placed along the bottom edge; anything other than LEFT or RIGHT
     * centers them horizontally.
     */
    private int toGravity(IndicatorGravity gravity) {
        if (gravity == IndicatorGravity.LEFT) {
            return Gravity.BOTTOM | Gravity.LEFT;
        }
        if (gravity == IndicatorGravity.RIGHT) {
            return Gravity.BOTTOM | Gravity.RIGHT;
        }
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
    
    private void init(Context context) {
        this.context = context;
        initViewPager(context);
        initOrdinaryIndicator(context);
        initNumberIndicator(context);
    }
    
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_banner);
        // The default 3 maps to CENTER; any value outside 1 to 3 leaves the field's CENTER default
        // in place.
        int indicatorGravity = typedArray.getInt(0, 3);
        if (indicatorGravity == 1) {
            this.indicatorGravity = IndicatorGravity.LEFT;
        } else if (indicatorGravity == 2) {
            this.indicatorGravity = IndicatorGravity.RIGHT;
        } else if (indicatorGravity == 3) {
            this.indicatorGravity = IndicatorGravity.CENTER;
        }
        // Same scheme as gravity: 1 is NONE, 2 NUMBER, 3 or the default ORDINARY.
        int indicatorStyle = typedArray.getInt(3, 3);
        if (indicatorStyle == 1) {
            this.indicatorStyle = IndicatorStyle.NONE;
        } else if (indicatorStyle == 2) {
            this.indicatorStyle = IndicatorStyle.NUMBER;
        } else if (indicatorStyle == 3) {
            this.indicatorStyle = IndicatorStyle.ORDINARY;
        }
        // Falls back to 5dp of spacing between dots when the attribute is absent.
        indicatorSpacing = typedArray.getDimensionPixelOffset(1, com.github.shadowsocks.widget.banner.DisplayUtils.dpToPx(context, 5));
        int selectedId = typedArray.getResourceId(2, 0);
        int unselectedId = typedArray.getResourceId(4, 0);
        // A zero id means the attribute was not given, so the drawable stays null and dots in that
        // state show nothing.
        if (selectedId != 0) {
            selectedDrawable = context.getResources().getDrawable(selectedId);
        }
        if (unselectedId != 0) {
            unselectedDrawable = context.getResources().getDrawable(unselectedId);
        }
        // The TypedArray must be recycled only after every value above has been read.
        typedArray.recycle();
    }
    
    /**
     * Refreshes whichever indicator the style selects; NONE updates nothing.
     */
    private void updateIndicator() {
        if (indicatorStyle == IndicatorStyle.ORDINARY) {
            int childCount = ordinaryIndicator.getChildCount();
            // With no adapter this is -1, so no dot matches and all show the unselected drawable.
            int currentItem = getCurrentItem();
            if (childCount <= 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                ImageView dot = (ImageView) ordinaryIndicator.getChildAt(i);
                dot.setImageDrawable(i == currentItem ? selectedDrawable : unselectedDrawable);
            }
        } else if (indicatorStyle == IndicatorStyle.NUMBER) {
            if (itemCount <= 0) {
                numberIndicator.setVisibility(View.GONE);
                return;
            }
            numberIndicator.setVisibility(View.VISIBLE);
            // Example: real item 0 of 3 shows "1/3".
            String indicatorValue = String.valueOf(getCurrentItem() + 1) + "/" + String.valueOf(itemCount);
            numberIndicator.setText(indicatorValue);
        }
    }
    
    private void initViewPager(Context context) {
        viewPager = new com.github.shadowsocks.widget.banner.BannerViewPager(context);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // The indicator is updated even on padding pages; since padding page 0 maps to the
                // last real item, the dot already matches the page about to be jumped to.
                if (!isEdgePage(position) && pageChangeListener != null) {
                    pageChangeListener.onPageSelected(toRealPosition(position));
                }
                updateIndicator();
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!isEdgePage(position) && pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                // Reads the pager's own position rather than a real position, so the padding
                // checks below compare raw pager indexes.
                int position = viewPager.getCurrentItem();
                if (!isEdgePage(position) && pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
                // Once idle on one of the padding pages, jump to the matching real page.
                if (state == 0) {
                    if (position == 0) {
                        scroller.setSkipAnimation(true);
                        // Adapter count minus two is the last real page; with 3 items the pager
                        // has pages 0 to 4, so idle on 0 jumps to 3 and idle on 4 jumps to 1.
                        viewPager.setCurrentItem(adapter.getCount() - 2, true);
                    } else if (position == (adapter.getCount() - 1)) {
                        scroller.setSkipAnimation(true);
                        viewPager.setCurrentItem(1, true);
                    } else {
                        return;
                    }
                    // Animation is re-enabled only after a jump; an idle real page returns early
                    // and leaves the scroller untouched.
                    scroller.setSkipAnimation(false);
                }
            }
        });
        // The scroller is swapped in before the pager is added to the layout.
        initScroller();
        addView(viewPager);
    }
    
    private void initNumberIndicator(Context context) {
        // Stays hidden until updateIndicator runs with the NUMBER style and at least one item.
        numberIndicator = new NumberIndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = toGravity(indicatorGravity);
        // 8dp margins on the left, right and bottom keep the label off the edges; the top margin
        // is zero.
        int margin = com.github.shadowsocks.widget.banner.DisplayUtils.dpToPx(context, 8);
        lp.setMargins(margin, 0, margin, margin);
        addView(numberIndicator, lp);
        numberIndicator.setVisibility(View.GONE);
    }
    
    /**
     * With 3 items the padding pages are 0 and 4; with no data getCount is 0, so pages 0 and 1
     * both count as padding.
     */
    private boolean isEdgePage(int position) {
        return position == 0 || position == (getCount() + 1);
    }
    
    /**
     * With SHOW_DIVIDER_MIDDLE this transparent shape sits between dots, so its intrinsic width is
     * the gap between them.
     */
    private Drawable createDividerDrawable(int intrinsicWidth) {
        ShapeDrawable divider = new ShapeDrawable();
        divider.getPaint().setColor(Color.TRANSPARENT);
        divider.setIntrinsicWidth(intrinsicWidth);
        return divider;
    }
    
    private void initScroller() {
        // Swap in the custom scroller through reflection.
        try {
            // If the lookup or the set fails, the exception is ignored and scroller stays null.
            Field mField = BannerViewPager.class.getDeclaredField("O000000o");
            mField.setAccessible(true);
            scroller = new BannerScroller(context, new AccelerateInterpolator());
            mField.set(viewPager, scroller);
        } catch (Exception ignore) {
        }
    }
    
    private void initOrdinaryIndicator(Context context) {
        ordinaryIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = toGravity(indicatorGravity);
        int margin = com.github.shadowsocks.widget.banner.DisplayUtils.dpToPx(context, 8);
        lp.setMargins(margin, 0, margin, margin);
        ordinaryIndicator.setGravity(Gravity.CENTER);
        ordinaryIndicator.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ordinaryIndicator.setDividerDrawable(createDividerDrawable(indicatorSpacing));
        addView(ordinaryIndicator, lp);
        // Only the ORDINARY style shows the dot row; NONE and NUMBER hide it.
        ordinaryIndicator.setVisibility(indicatorStyle == IndicatorStyle.ORDINARY ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Example with 3 items: pager page 0 maps to 2, page 4 to 0, and pages 1 to 3 to 0 to 2; with
     * no data it returns -1.
     */
    private int toRealPosition(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return -1;
        }
        if (position == 0) {
            return getCount() - 1;
        } else if (position == getCount() + 1) {
            return 0;
        }
        return position - 1;
    }
    
    /**
     * Dots are added without an image; updateIndicator assigns the selected and unselected
     * drawables afterwards.
     */
    private void addDots(int count) {
        ordinaryIndicator.removeAllViews();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ordinaryIndicator.addView(dot, childLp);
        }
    }
    
    private void setNumberIndicatorGravity(IndicatorGravity gravity) {
        LayoutParams lp = (LayoutParams) numberIndicator.getLayoutParams();
        // Only gravity is changed on the existing params; setLayoutParams then requests a new
        // layout.
        lp.gravity = toGravity(gravity);
        numberIndicator.setLayoutParams(lp);
    }
    
    private void setOrdinaryIndicatorGravity(IndicatorGravity gravity) {
        LayoutParams lp = (LayoutParams) ordinaryIndicator.getLayoutParams();
        lp.gravity = toGravity(gravity);
        ordinaryIndicator.setLayoutParams(lp);
    }
    
    public CustomBanner<T> stopAutoPlay() {
        isAutoPlaying = false;
        // Removing the callback stops a queued advance that would otherwise still fire once.
        handler.removeCallbacks(autoPlayRunnable);
        return this;
    }
    
    /**
     * Takes a real index and shows pager page item + 1, skipping the leading padding page; setData
     * must have run first, because the adapter is read here.
     */
    public CustomBanner setCurrentItem(int item) {
        if (item >= 0 && item < adapter.getCount()) {
            viewPager.setCurrentItem(item + 1);
        }
        return this;
    }
    
    public CustomBanner<T> startAutoPlay(long intervalTime) {
        // Stopping first removes any queued callback, so a restart never leaves two runnables
        // posting in parallel.
        if (isAutoPlaying) {
            stopAutoPlay();
        }
        isAutoPlaying = true;
        this.intervalTime = intervalTime;
        // The first advance waits a full interval rather than happening immediately.
        handler.postDelayed(autoPlayRunnable, this.intervalTime);
        return this;
    }
    
    public CustomBanner<T> setData(ItemCreator<T> itemCreator, List<T> items) {
        // Each call builds a fresh adapter; a click listener is copied over only if one is already
        // held.
        adapter = new LoopPagerAdapter<T>(context, itemCreator, items);
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        viewPager.setAdapter(adapter);
        if (items == null) {
            ordinaryIndicator.removeAllViews();
            itemCount = 0;
        } else {
            itemCount = items.size();
            addDots(items.size());
        }
        // For an empty list the adapter count is 0, so the bounds check fails and no page is
        // selected; otherwise pager page 1, the first real item, is shown.
        setCurrentItem(0);
        updateIndicator();
        return this;
    }
    
    public CustomBanner<T> setScrollDuration(int duration) {
        scroller.setScrollDuration(duration);
        return this;
    }
    
    /**
     * Subtracts the two padding pages from the adapter count; an empty or missing adapter gives 0
     * rather than -2.
     */
    public int getCount() {
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        } else {
            return adapter.getCount() - 2;
        }
    }
    
    public int getCurrentItem() {
        return toRealPosition(viewPager.getCurrentItem());
    }
    
    public IndicatorGravity getIndicatorGravity() {
        return indicatorGravity;
    }
    
    public long getIntervalTime() {
        return intervalTime;
    }
    
    public int getScrollDuration() {
        return scroller.getScrollDuration();
    }
    
    /**
     * Focus changes only matter while auto-play is on: gaining focus restarts the timer, and
     * losing it pauses playback.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (isAutoPlaying) {
            if (hasWindowFocus) {
                startAutoPlay(intervalTime);
            } else {
                stopAutoPlay();
                // stopAutoPlay clears the flag, so it is set again to let the next focus gain
                // resume playback.
                isAutoPlaying = true;
            }
        }
    }
    
    /**
     * createView is called once per pager position, padding pages included, while bindView
     * receives the real item position and its item.
     */
    public interface ItemCreator<T> {
        
        View createView(Context context, int position);
        
        void bindView(Context context, View view, int position, T item);
    }
    
    public interface OnItemClickListener<T> {
        
        void onItemClick(int position, T item);
    }
    
    public enum IndicatorGravity {
        LEFT,
        RIGHT,
        CENTER
    }
    
    /**
     * With NONE the dot row is hidden and the number label stays hidden, because updateIndicator
     * changes neither.
     */
    public enum IndicatorStyle {
        NONE,
        NUMBER,
        ORDINARY
    }
}
