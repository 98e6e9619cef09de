// Stand-in for the support library's GridLayoutManager: a GridView with spanCount columns.
package android.support.v7.widget;

import android.content.Context;
import android.widget.GridView;

public class GridLayoutManager extends LinearLayoutManager {
  public GridLayoutManager(Context context, int spanCount) {
    super(new GridView(context));
    ((GridView) list).setNumColumns(spanCount);
  }
}
