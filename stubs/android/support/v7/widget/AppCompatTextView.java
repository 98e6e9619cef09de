// Stand-in for the support library's AppCompatTextView.
package android.support.v7.widget;

import android.content.Context;
import android.widget.TextView;

public class AppCompatTextView extends TextView {
  public AppCompatTextView(Context context) {
    super(context);
  }
}
