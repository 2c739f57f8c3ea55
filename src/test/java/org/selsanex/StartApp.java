/*
 * One JUnit test serves as a launcher, so Robolectric, with native graphics and a 360 by 640 dp
 * xxhdpi screen, can host the real HomeActivity. start advances the looper against real time, then
 * passes the decor view to print for a text dump and draws the same view into a PNG.
 */
package org.selsanex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.selsanex.ui.HomeActivity;

/**
 * The host's part of starting the app: Robolectric starts HomeActivity as the launcher would,
 * lets the main looper run for a while, prints the texts on the screen and writes it to
 * target/screen.png. Run it with the start command in README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

  @Test
  public void start() throws Exception {
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Eight seconds of wall-clock time, not only looper time: each pass advances the paused main
    // looper 50 ms and then really sleeps 50 ms, so work done on other threads, such as network
    // replies, can post back before the next idle.
    long end = System.currentTimeMillis() + 8000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
    View root = activity.getWindow().getDecorView();
    System.out.println("banner: "
        + ((CollapsingToolbarLayout) activity.findViewById(R.id.toolbar_layout)).getTitle());
    print(root, "");
    // The bitmap takes the decor view's laid-out size, so it matches the screen set by the
    // qualifiers.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    // a cross-fade starts at its first draw, so the screen is drawn again once it has ended
    root.draw(new Canvas(bitmap));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    root.draw(new Canvas(bitmap));
    // The relative path resolves against the working directory, so a target folder must already
    // exist there or FileOutputStream throws.
    File png = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen written to " + png.getAbsolutePath());
  }

  /**
   * Depth-first walk that prints every visible view's non-empty text, two more spaces per level; a
   * view that is not visible is skipped with its whole subtree. A RecyclerView prints its
   * adapter's item count and is then still walked as a ViewGroup, so its bound rows print too.
   */
  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof RecyclerView) {
      System.out.println(indent + "list: " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(indent + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
