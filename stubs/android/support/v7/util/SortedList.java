// Stand-in for the support library's SortedList: items kept in the order of the given comparator.
package android.support.v7.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedList<T> {
  private final List<T> items = new ArrayList<>();
  private final Comparator<? super T> order;

  public SortedList(Comparator<? super T> order) {
    this.order = order;
  }

  public int size() {
    return items.size();
  }

  public T get(int index) {
    return items.get(index);
  }

  /** Adds the item at its place in the order and returns that index. */
  public int add(T item) {
    int index = Collections.binarySearch(items, item, order);
    index = index < 0 ? -index - 1 : index;
    items.add(index, item);
    return index;
  }

  /** Replaces the item at index, moving it to its place in the order. */
  public void updateItemAt(int index, T item) {
    items.remove(index);
    add(item);
  }

  public void clear() {
    items.clear();
  }
}
