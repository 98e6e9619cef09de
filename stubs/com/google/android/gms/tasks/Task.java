// Stand-in for Play services' Task: a known outcome.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
  private final boolean ok;

  public Task(boolean ok) { this.ok = ok; }

  /** Calls the listener from the main looper. */
  public Task<T> O000000o(Activity activity, OnCompleteListener<T> l) {
    new Handler(Looper.getMainLooper()).post(() -> l.O000000o(this));
    return this;
  }

  public boolean O00000Oo() { return ok; }
}
