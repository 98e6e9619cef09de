/*
 * Builds the host and the main activity, lets the queued start commands run, then prints the
 * visible non-empty texts of the view tree, the latest toast, and the title and message of each
 * alert dialog still showing. Nothing is asserted; the output is only for reading.
 */
package com.github.shadowsocks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in its host, Robolectric (`mvn -B test -Dtest=Launch`), and prints what
 * the main screen shows. It ends before the licence server's verdict arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

  @Test
  public void launch() {
    Host host = new Host();
    // The Host is built first so that any bind the activity makes during setup() gets the
    // service's binder.
    Activity activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
    // Delivers the start commands the activity issued while it was being set up.
    host.idle();
    System.out.println("== Screen");
    print(activity.getWindow().getDecorView());
    if (ShadowToast.getLatestToast() != null) {
      System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
    }
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && dialog instanceof AlertDialog) {
        System.out.println("== Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
            + shadowOf((AlertDialog) dialog).getMessage());
      }
    }
  }

  /**
   * A depth-first walk that stops at any view that is not VISIBLE, so a hidden group's children
   * are skipped even when they are visible themselves.
   */
  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
  }
}
