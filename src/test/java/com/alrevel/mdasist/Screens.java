/*
 * Test helpers that save an activity's window as a PNG and write an indented outline of a view
 * tree, one line per view with its class, id, bounds and any text.
 */
package com.alrevel.mdasist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Screenshot and view-tree helpers (screenshots need GraphicsMode NATIVE). */
final class Screens {
  private Screens() {}

  /** Draws the activity's decor view into a Bitmap and writes it as a PNG. */
  static File capture(Activity activity, File out) throws IOException {
    View root = activity.getWindow().getDecorView();
    // createBitmap rejects a zero width or height, which a decor view has until it is laid out, so
    // this fails early and reports the size it saw.
    if (root.getWidth() == 0 || root.getHeight() == 0) {
      throw new IllegalStateException("decor view not laid out: " + root.getWidth() + "x" + root.getHeight());
    }
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = out.getAbsoluteFile().getParentFile();
    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
    try (OutputStream os = new FileOutputStream(out)) {
      if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) throw new IOException("compress failed");
    }
    return out;
  }

  /** Prints the view hierarchy with bounds and any text. */
  static void dump(View v, String indent, StringBuilder sb) {
    sb.append(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        // Ids with no resource entry, such as those from View.generateViewId, make this throw
        // Resources.NotFoundException, so the id is printed in hex instead.
        sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException ignored) {
        sb.append(" #").append(Integer.toHexString(v.getId()));
      }
    }
    // Left and top are relative to the parent view, not the screen.
    sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
    sb.append('\n');
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      // Each level down indents two more spaces.
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
    }
  }
}
