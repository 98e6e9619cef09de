package com.github.shadowsocks;

/**
 * A screen shown in the main screen's container.
 */
public class BaseFragment extends android.support.v4.app.Fragment {

  /** Traffic of the profile in use: rates and totals in bytes. */
  public void updateStats(int profileId, long txRate, long rxRate, long txTotal, long rxTotal) {
  }

  /** Whether the fragment handles the back key itself. */
  public boolean handlesBackPress() {
    return false;
  }
}
