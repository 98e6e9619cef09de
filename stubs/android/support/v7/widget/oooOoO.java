// Stand-in for the support library's AppCompatTextView.
package android.support.v7.widget;

import android.content.Context;
import android.widget.TextView;

public class oooOoO extends TextView {
  public oooOoO(Context context) {
    super(context);
  }
}
