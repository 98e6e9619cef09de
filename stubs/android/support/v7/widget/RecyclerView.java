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
  public void setAdapter(Adapter adapter) {
    adapter.bridge = new BaseAdapter() {
      public int getCount() {
        return adapter.getItemCount();
      }

      public Object getItem(int position) {
        return null;
      }

      public long getItemId(int position) {
        return position;
      }

      public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = view == null ? adapter.onCreateViewHolder(parent, 0) : (ViewHolder) view.getTag();
        holder.itemView.setTag(holder);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
      }
    };
    layout.list.setAdapter(adapter.bridge);
  }

  public void scrollToPosition(int position) {
    layout.list.setSelection(position);
  }

  /** Adapter: makes and binds the view holders of the items. */
  public abstract static class Adapter<VH extends ViewHolder> {
    BaseAdapter bridge;
    private final List<AdapterDataObserver> observers = new ArrayList<>();

    public abstract int getItemCount();

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /** Binds the holder to the item at position. */
    public abstract void onBindViewHolder(VH holder, int position);

    /** Data changed: the list reloads. */
    public final void notifyDataSetChanged() {
      if (bridge != null) bridge.notifyDataSetChanged();
    }

    /** Items inserted: the list reloads, then the observers hear of it. */
    public final void notifyItemRangeInserted(int start, int count) {
      notifyDataSetChanged();
      for (AdapterDataObserver o : observers) o.onItemRangeInserted(start, count);
    }

    public void registerAdapterDataObserver(AdapterDataObserver observer) {
      observers.add(observer);
    }
  }

  public static class ViewHolder {
    public final View itemView;

    public ViewHolder(View itemView) {
      this.itemView = itemView;
    }
  }

  public abstract static class AdapterDataObserver {
    public void onItemRangeInserted(int start, int count) {
    }
  }
}
