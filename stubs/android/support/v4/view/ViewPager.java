// Stand-in for the support library's ViewPager: pages side by side, one page wide each.
package android.support.v4.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewPager extends ViewGroup {
  private final Handler handler = new Handler();
  private final Scroller scroller;
  private PagerAdapter adapter;
  private OnPageChangeListener listener;
  private int current;
  /** One frame of a smooth change, posted on a Handler (unattached views never get computeScroll). */
  private final Runnable frame = new Runnable() {
    @Override
    public void run() {
      Scroller s = scroller();
      s.computeScrollOffset();
      moveTo(s.getCurrX());
      if (s.isFinished()) {
        listener.onPageScrollStateChanged(0);
      } else {
        handler.postDelayed(this, 16);
      }
    }
  };

  public ViewPager(Context context) {
    super(context);
    scroller = new Scroller(context);
  }

  /** The Scroller that runs smooth changes. */
  protected Scroller scroller() {
    return scroller;
  }

  public void setAdapter(PagerAdapter adapter) {
    removeAllViews();
    this.adapter = adapter;
    current = 0;
    for (int i = 0; i < adapter.getCount(); i++) {
      adapter.instantiateItem(this, i);
    }
  }

  public void setOnPageChangeListener(OnPageChangeListener listener) {
    this.listener = listener;
  }

  public int getCurrentItem() {
    return current;
  }

  public void setCurrentItem(int item) {
    setCurrentItem(item, true);
  }

  /** Goes to page item: scrolls there if smooth and laid out, else jumps. */
  public void setCurrentItem(int item, boolean smooth) {
    if (adapter == null || adapter.getCount() == 0) {
      return;
    }
    current = item = Math.max(0, Math.min(item, adapter.getCount() - 1));
    handler.removeCallbacks(frame);
    Scroller s = scroller();
    if (smooth && getWidth() > 0) {
      listener.onPageScrollStateChanged(2);
      listener.onPageSelected(item);
      s.startScroll(getScrollX(), 0, item * getWidth() - getScrollX(), 0);
      handler.post(frame);
    } else {
      s.forceFinished(true);
      listener.onPageSelected(item);
      moveTo(item * getWidth());
      listener.onPageScrollStateChanged(0);
    }
  }

  private void moveTo(int x) {
    scrollTo(x, 0);
    int w = getWidth();
    if (w > 0) {
      listener.onPageScrolled(x / w, x % w / (float) w, x % w);
    }
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(w, h);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int w = r - l;
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).layout(i * w, 0, i * w + w, b - t);
    }
    if (scroller().isFinished()) {
      scrollTo(current * w, 0);
    }
  }

  public interface OnPageChangeListener {
    void onPageSelected(int position);

    /** Scrolled: the page at the left edge, the fraction and pixels past it. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Scroll state: 0 idle, 2 settling. */
    void onPageScrollStateChanged(int state);
  }
}
