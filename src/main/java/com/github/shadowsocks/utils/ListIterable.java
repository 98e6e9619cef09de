/*
 * Wraps a SortedList as an Iterable that reads by index, so for-each loops can walk it. hasNext
 * reads list.size() on every call, so the iterator follows the list's current length.
 */
package com.github.shadowsocks.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The items of a SortedList, in the list's order.
 */
final class ListIterable<T> implements Iterable<T> {
  private final android.support.v7.util.SortedList<T> list;

  ListIterable(android.support.v7.util.SortedList<T> list) {
    this.list = list;
  }

  @Override
  public Iterator<T> iterator() {
    return new Iterator<T>() {
      private int index;

      @Override
      public boolean hasNext() {
        return index < list.size();
      }

      @Override
      public T next() {
        if (!hasNext()) throw new NoSuchElementException();
        // Reads the current index, then advances it for the next call.
        return list.get(index++);
      }
    };
  }
}
