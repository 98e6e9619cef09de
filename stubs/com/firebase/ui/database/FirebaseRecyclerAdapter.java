// Stand-in for FirebaseUI's FirebaseRecyclerAdapter: a reference's parsed children, in key order.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import com.google.firebase.database.*;
import java.util.*;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {
  private final FirebaseRecyclerOptions<T> options;
  private List<String> keys = new ArrayList<>();
  private final List<T> items = new ArrayList<>();
  /** Bumped by start and stop; a listener hears while it is the latest. */
  private int listener;

  public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) { this.options = options; }

  /** Binds the holder to the item. */
  protected abstract void onBindViewHolder(VH holder, int position, T model);

  public void onBindViewHolder(VH holder, int position) { onBindViewHolder(holder, position, items.get(position)); }

  public int getItemCount() { return items.size(); }

  public void startListening() {
    int id = ++listener;
    options.ref.addValueEventListener(new ValueEventListener() {
      /** Takes the children, reloads, and tells of each new one as inserted. */
      public void onDataChange(DataSnapshot s) {
        if (id != listener) return;
        List<String> old = keys;
        keys = new ArrayList<>();
        items.clear();
        for (DataSnapshot c : s.getChildren()) {
          keys.add(c.getKey());
          items.add(options.parser.parseSnapshot(c));
        }
        notifyDataSetChanged();
        for (int i = 0; i < keys.size(); i++) if (!old.contains(keys.get(i))) notifyItemRangeInserted(i, 1);
      }

      public void onCancelled(DatabaseError e) {}
    });
  }

  public void stopListening() { listener++; }
}
