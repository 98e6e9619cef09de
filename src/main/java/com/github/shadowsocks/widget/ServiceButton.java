package com.github.shadowsocks.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.wxy.vpn2017.R;

/**
 * The connect button: its word follows the service state, and it is disabled while the service is
 * connecting or stopping.
 */
public class ServiceButton extends Button {

  public ServiceButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** States: 0 idle, 1 connecting, 2 connected, 3 stopping, 4 stopped. */
  public void changeState(int state, boolean animated) {
    switch (state) {
      case 1:
        setText(R.string.bo);
        break;
      case 2:
        setText(R.string.f2);
        break;
      case 3:
        setText(R.string.en);
        break;
      default:
        setText(R.string.connect);
        break;
    }
    setEnabled(state != 1 && state != 3);
    if (animated) {
      setAlpha(0f);
      animate().alpha(1f);
    }
  }
}
