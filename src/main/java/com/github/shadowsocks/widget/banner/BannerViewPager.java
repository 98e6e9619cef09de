package com.github.shadowsocks.widget.banner;

import android.content.Context;
import android.support.v4.O0000Oo.O000OOo;
import android.widget.Scroller;

/**
 * The pager CustomBanner builds. Its scrolls run on whatever Scroller the field O000000o holds,
 * which CustomBanner replaces by reflection.
 */
public class BannerViewPager extends O000OOo {
  private Scroller O000000o = new Scroller(getContext());

  public BannerViewPager(Context context) {
    super(context);
  }

  @Override
  protected Scroller scroller() {
    return O000000o;
  }
}
