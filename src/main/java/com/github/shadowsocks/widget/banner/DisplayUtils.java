package com.github.shadowsocks.widget.banner;

import android.content.Context;

public final class DisplayUtils {

  /** dp in whole pixels at the screen's density, rounded. */
  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
