// Stand-in for the support library's AlertDialog: its Builder makes the framework's dialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builder forwards each setting to the framework's builder; create returns the framework dialog,
 * unlike the support library, which returns its own AlertDialog type.
 */
public class AlertDialog {
  public static class Builder {
    private final android.app.AlertDialog.Builder b;

    public Builder(Context context) {
      b = new android.app.AlertDialog.Builder(context);
    }

    public Builder(Context context, int theme) {
      b = new android.app.AlertDialog.Builder(context, theme);
    }

    public Builder setTitle(String title) {
      b.setTitle(title);
      return this;
    }

    public Builder setTitle(int title) {
      b.setTitle(title);
      return this;
    }

    public Builder setMessage(String message) {
      b.setMessage(message);
      return this;
    }

    public Builder setView(View view) {
      b.setView(view);
      return this;
    }

    public Builder setIcon(int icon) {
      b.setIcon(icon);
      return this;
    }

    public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
      b.setPositiveButton(text, listener);
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      b.setCancelable(cancelable);
      return this;
    }

    public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
      b.setOnDismissListener(listener);
      return this;
    }

    public android.app.AlertDialog create() {
      return b.create();
    }
  }
}
