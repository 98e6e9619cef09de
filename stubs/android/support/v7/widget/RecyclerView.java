// Stand-in for the support library's RecyclerView, over the framework's list views.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
  private LinearLayoutManager layout;

  public RecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Shows the layout manager's list view. */
  public void setLayoutManager(LinearLayoutManager layout) {
    this.layout = layout;
    removeAllViews();
    addView(layout.list);
  }

  public void setHasFixedSize(boolean fixed) {
  }

  /** Lists the adapter's items; needs the layout manager set first. */
  @SuppressWarnings("unchecked")
  public void setAdapter(O000000o_2 adapter) {
    adapter.bridge = new BaseAdapter() {
      public int getCount() {
        return adapter.O000000o();
      }

      public Object getItem(int position) {
        return null;
      }

      public long getItemId(int position) {
        return position;
      }

      public View getView(int position, View view, ViewGroup parent) {
        O00O0Oo holder = view == null ? adapter.O00000Oo(parent, 0) : (O00O0Oo) view.getTag();
        holder.O000000o.setTag(holder);
        adapter.O000000o(holder, position);
        return holder.O000000o;
      }
    };
    layout.list.setAdapter(adapter.bridge);
  }

  /** Scrolls to the position. */
  public void O000000o(int position) {
    layout.list.setSelection(position);
  }

  /** Adapter: makes and binds the view holders of the items. */
  public abstract static class O000000o_2<VH extends O00O0Oo> {
    BaseAdapter bridge;
    private final List<O00000o0_2> observers = new ArrayList<>();

    /** Item count. */
    public abstract int O000000o();

    /** Creates a view holder. */
    public abstract VH O00000Oo(ViewGroup parent, int viewType);

    /** Binds the holder to the item at position. */
    public abstract void O000000o(VH holder, int position);

    /** Data changed: the list reloads. */
    public final void O00000o() {
      if (bridge != null) bridge.notifyDataSetChanged();
    }

    /** Items inserted: the list reloads, then the observers hear of it. */
    public final void notifyItemRangeInserted(int start, int count) {
      O00000o();
      for (O00000o0_2 o : observers) o.O00000Oo(start, count);
    }

    /** Registers an observer. */
    public void O000000o(O00000o0_2 observer) {
      observers.add(observer);
    }
  }

  /** View holder. */
  public static class O00O0Oo {
    public final View O000000o;

    public O00O0Oo(View itemView) {
      O000000o = itemView;
    }
  }

  /** Adapter observer. */
  public abstract static class O00000o0_2 {
    /** Items inserted. */
    public void O00000Oo(int start, int count) {
    }
  }
}
