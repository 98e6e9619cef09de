// Stand-in for the banner AdView: a grey placeholder saying "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Unlike the real banner, this never fetches an ad; loadAd only posts no-fill (3).
 */
public class AdView extends TextView {
  private AdListener listener;

  public AdView(Context context) {
    super(context);
    setText("Ad");
    setGravity(android.view.Gravity.CENTER);
    setBackgroundColor(0xFFDDDDDD);
  }

  public void setAdUnitId(String id) {}

  public void setAdSize(AdSize size) {}

  public void setAdListener(AdListener listener) { this.listener = listener; }

  /** No fill (3), posted. */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.onAdFailedToLoad(3);
    });
  }
}
