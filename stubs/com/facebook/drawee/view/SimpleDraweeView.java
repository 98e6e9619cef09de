// Stand-in for Fresco's SimpleDraweeView: an ImageView showing the image a file or content URI names.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.BufferedInputStream;
import java.io.InputStream;

public class SimpleDraweeView extends ImageView {
  public SimpleDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Shows the URI's image; clears it for null or a URI that can't be opened. */
  public void setImageURI(String uri) {
    Bitmap image = null;
    // Buffered so that Robolectric's stand-in stream for an unknown content URI is read, and fails.
    try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
      image = BitmapFactory.decodeStream(new BufferedInputStream(in));
    } catch (Exception e) {
      // Nothing to show.
    }
    setImageDrawable(image == null ? null : new BitmapDrawable(getResources(), image));
  }
}
