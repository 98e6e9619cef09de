// Stand-in for the support library's ViewPager: pages side by side, one page wide each.
package android.support.v4.O0000Oo;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Scroller;

public class O000OOo extends ViewGroup {
  private final Handler handler = new Handler();
  private final Scroller scroller;
  private O000O0o adapter;
  private O0000O0o listener;
  private int current;
  /** One frame of a smooth change, posted on a Handler (unattached views never get computeScroll). */
  private final Runnable frame = new Runnable() {
    @Override
    public void run() {
      Scroller s = scroller();
      s.computeScrollOffset();
      moveTo(s.getCurrX());
      if (s.isFinished()) {
        listener.O00000Oo(0);
      } else {
        handler.postDelayed(this, 16);
      }
    }
  };

  public O000OOo(Context context) {
    super(context);
    scroller = new Scroller(context);
  }

  /** The Scroller that runs smooth changes. */
  protected Scroller scroller() {
    return scroller;
  }

  public void setAdapter(O000O0o adapter) {
    removeAllViews();
    this.adapter = adapter;
    current = 0;
    for (int i = 0; i < adapter.O000000o(); i++) {
      adapter.O000000o(this, i);
    }
  }

  public void setOnPageChangeListener(O0000O0o listener) {
    this.listener = listener;
  }

  public int getCurrentItem() {
    return current;
  }

  public void setCurrentItem(int item) {
    O000000o(item, true);
  }

  /** Goes to page item: scrolls there if smooth and laid out, else jumps. */
  public void O000000o(int item, boolean smooth) {
    if (adapter == null || adapter.O000000o() == 0) {
      return;
    }
    current = item = Math.max(0, Math.min(item, adapter.O000000o() - 1));
    handler.removeCallbacks(frame);
    Scroller s = scroller();
    if (smooth && getWidth() > 0) {
      listener.O00000Oo(2);
      listener.O000000o(item);
      s.startScroll(getScrollX(), 0, item * getWidth() - getScrollX(), 0);
      handler.post(frame);
    } else {
      s.forceFinished(true);
      listener.O000000o(item);
      moveTo(item * getWidth());
      listener.O00000Oo(0);
    }
  }

  private void moveTo(int x) {
    scrollTo(x, 0);
    int w = getWidth();
    if (w > 0) {
      listener.O000000o(x / w, x % w / (float) w, x % w);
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

  /** OnPageChangeListener. */
  public interface O0000O0o {
    /** Page selected. */
    void O000000o(int position);

    /** Scrolled: the page at the left edge, the fraction and pixels past it. */
    void O000000o(int position, float positionOffset, int positionOffsetPixels);

    /** Scroll state: 0 idle, 2 settling. */
    void O00000Oo(int state);
  }
}
