// Stand-in for Play services' Task: a known outcome.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
  private final boolean ok;

  public Task(boolean ok) { this.ok = ok; }

  /** Calls the listener from the main looper. */
  public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> l) {
    new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this));
    return this;
  }

  public boolean isSuccessful() { return ok; }
}
