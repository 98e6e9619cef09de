/*
 * Makes every scroll run for scrollDuration milliseconds, 250 unless set, whatever duration the
 * caller passes. While skipAnimation is true it uses zero instead, so a scroll lands on its end
 * position at the first step.
 */
package com.github.shadowsocks.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll lasts the scroll duration, or ends at once while animation is
 * skipped.
 */
public class BannerScroller extends Scroller {
  private int scrollDuration = 250;
  private boolean skipAnimation;

  public BannerScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    // The caller's duration argument is dropped here, so nothing calling startScroll can change
    // the speed.
    super.startScroll(startX, startY, dx, dy, skipAnimation ? 0 : scrollDuration);
  }

  public void setScrollDuration(int scrollDuration) {
    this.scrollDuration = scrollDuration;
  }

  public int getScrollDuration() {
    return scrollDuration;
  }

  public void setSkipAnimation(boolean skipAnimation) {
    this.skipAnimation = skipAnimation;
  }
}
