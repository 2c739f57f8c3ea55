/*
 * Robolectric tests of the two photo screens: the pager is started from a Gson-parsed three-photo
 * Feed and an index, then driven through its previous and next buttons, and the single photo view
 * is checked on an empty start and after recreation. Each helper runs the main looper until it is
 * idle after its action, so posted page changes and visibility updates have landed before anything
 * is asserted.
 */
package org.selsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selsanex.page.model.Feed;
import org.selsanex.page.ui.PhotoPagerActivity;
import org.selsanex.ui.PhotoViewActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

  /**
   * One post whose single attachment holds three subattachment images; the tests assert only on
   * counts, positions and visibility, never on loaded images.
   */
  private static final String ALBUM = "{\"type\":\"photo\",\"attachments\":{\"data\":[{\"subattachments\":{\"data\":["
      + "{\"media\":{\"image\":{\"src\":\"http://127.0.0.1:9/1.png\"}}},"
      + "{\"media\":{\"image\":{\"src\":\"http://127.0.0.1:9/2.png\"}}},"
      + "{\"media\":{\"image\":{\"src\":\"http://127.0.0.1:9/3.png\"}}}]}}]}}";

  private PhotoPagerActivity open(Intent intent) {
    PhotoPagerActivity activity = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static void click(PhotoPagerActivity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static boolean shown(PhotoPagerActivity activity, int id) {
    return activity.findViewById(id).getVisibility() == View.VISIBLE;
  }

  @Test
  public void pagesThroughThePostsPhotosFromTheTappedOne() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPagerActivity.class)
        .putExtra("ExtraFeed", new Gson().fromJson(ALBUM, Feed.class))
        .putExtra("ExtraIndex", 1);
    PhotoPagerActivity activity = open(intent);
    ViewPager pager = activity.findViewById(R.id.pager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    // Index 1 of 3 is the middle page, so both arrows must be visible.
    assertTrue(shown(activity, R.id.ib_prev) && shown(activity, R.id.ib_next));

    // Next from item 1 reaches the last item, 2, where the next arrow hides and previous stays.
    click(activity, R.id.ib_next);
    assertEquals(2, pager.getCurrentItem());
    assertFalse(shown(activity, R.id.ib_next));
    assertTrue(shown(activity, R.id.ib_prev));

    // The next arrow is pressed while hidden, since performClick runs the listener whatever the
    // visibility; the test expects a wrap from 2 back to 0, where the previous arrow hides.
    click(activity, R.id.ib_next);
    assertEquals(0, pager.getCurrentItem());
    assertFalse(shown(activity, R.id.ib_prev));

    // Previous at item 0 must leave the pager at 0, so backward paging does not wrap the way
    // forward paging does.
    click(activity, R.id.ib_prev);
    assertEquals(0, pager.getCurrentItem());
  }

  @Test
  public void closesWithoutAFeed() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPagerActivity.class)
        .putExtra("ExtraFeed", "not a feed");
    assertTrue(open(intent).isFinishing());
  }

  @Test
  public void photoViewWithoutAPhotoStaysEmpty() {
    // Started with no intent at all, the view must add nothing under content and must not finish.
    PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void photoViewKeepsOnePhotoWhenRecreated() {
    Intent intent = PhotoViewActivity.createIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/1.png");
    // recreate() tears the activity down and builds it again, and exactly one child afterwards
    // shows the rebuilt screen holds a single photo rather than one per creation.
    PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
  }
}
