package com.github.shadowsocks.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

/**
 * The pager CustomBanner builds. Its scrolls run on whatever Scroller the field O000000o holds,
 * which CustomBanner replaces by reflection.
 */
public class BannerViewPager extends ViewPager {
  private Scroller O000000o = new Scroller(getContext());

  public BannerViewPager(Context context) {
    super(context);
  }

  @Override
  protected Scroller scroller() {
    return O000000o;
  }
}
