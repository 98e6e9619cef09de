// Stand-in for the support library's LinearLayoutManager: holds the ListView a RecyclerView shows.
package android.support.v7.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Wraps a framework list view; the real one lays out RecyclerView children itself.
 */
public class LinearLayoutManager {
  final AbsListView list;

  public LinearLayoutManager(Context context) {
    this(new ListView(context));
  }

  LinearLayoutManager(AbsListView list) {
    this.list = list;
  }

  public void setStackFromEnd(boolean fromEnd) {
    list.setStackFromBottom(fromEnd);
  }

  /** -1 when none. */
  public int findLastCompletelyVisibleItemPosition() {
    for (int i = list.getChildCount() - 1; i >= 0; i--) {
      if (list.getChildAt(i).getTop() >= 0 && list.getChildAt(i).getBottom() <= list.getHeight()) {
        return list.getFirstVisiblePosition() + i;
      }
    }
    return -1;
  }
}
