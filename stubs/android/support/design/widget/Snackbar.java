// Stand-in for the design library's Snackbar: a bar with a text and an optional action button.
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
  public static final int LENGTH_INDEFINITE = -2;
  public static final int LENGTH_LONG = 0;

  private final ViewGroup root;
  private final LinearLayout bar;
  private final int duration;

  private Snackbar(View view, CharSequence text, int duration) {
    // The nearest FrameLayout from the view up (android.R.id.content at the latest).
    while (!(view instanceof FrameLayout)) view = (View) view.getParent();
    root = (ViewGroup) view;
    this.duration = duration;
    bar = new LinearLayout(view.getContext());
    TextView textView = new TextView(view.getContext());
    textView.setText(text);
    bar.addView(textView);
  }

  /** Makes a bar for the view's root. */
  public static Snackbar make(View view, CharSequence text, int duration) {
    return new Snackbar(view, text, duration);
  }

  public static Snackbar make(View view, int text, int duration) {
    return new Snackbar(view, view.getResources().getText(text), duration);
  }

  /** Adds an action button; a tap runs the listener, then dismisses the bar. */
  public Snackbar setAction(int text, View.OnClickListener listener) {
    Button button = new Button(bar.getContext());
    button.setText(text);
    button.setOnClickListener(v -> {
      listener.onClick(v);
      dismiss();
    });
    bar.addView(button);
    return this;
  }

  /** Shows the bar at the bottom of the root; LENGTH_LONG hides it after 2750 ms. */
  public void show() {
    root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    if (duration == LENGTH_LONG) bar.postDelayed(this::dismiss, 2750);
  }

  public void dismiss() {
    root.removeView(bar);
  }
}
