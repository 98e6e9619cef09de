// Stand-in for the support library's AlertDialog: its Builder makes the framework's dialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {
  public static class Builder {
    private final android.app.AlertDialog.Builder b;

    public Builder(Context context) {
      b = new android.app.AlertDialog.Builder(context);
    }

    public Builder(Context context, int theme) {
      b = new android.app.AlertDialog.Builder(context, theme);
    }

    /** Title. */
    public Builder O000000o(String title) {
      b.setTitle(title);
      return this;
    }

    /** Title. */
    public Builder O000000o(int title) {
      b.setTitle(title);
      return this;
    }

    /** Message. */
    public Builder O00000Oo(String message) {
      b.setMessage(message);
      return this;
    }

    /** Content view. */
    public Builder O00000Oo(View view) {
      b.setView(view);
      return this;
    }

    /** Icon. */
    public Builder O00000Oo(int icon) {
      b.setIcon(icon);
      return this;
    }

    /** Positive button. */
    public Builder O000000o(int text, DialogInterface.OnClickListener listener) {
      b.setPositiveButton(text, listener);
      return this;
    }

    /** Cancelable. */
    public Builder O000000o(boolean cancelable) {
      b.setCancelable(cancelable);
      return this;
    }

    public Builder O000000o(DialogInterface.OnDismissListener listener) {
      b.setOnDismissListener(listener);
      return this;
    }

    /** Creates the dialog. */
    public android.app.AlertDialog O00000Oo() {
      return b.create();
    }
  }
}
