/*
 * Runs the home feed, photo list and video list screens against a GraphServer that serves the
 * JSON-lines files and PNGs written to a temporary folder. Each test writes its data first, then
 * starts the server on a port already chosen and published as the graph.url system property.
 * {base} in the data comes back as the server's own address, as the video test checks. Loading
 * happens off the main thread, so waitFor alternates running Robolectric's main looper with real
 * sleeps until a condition holds. bind builds and binds a row straight from the adapter, so rows
 * are checked whether or not the list has laid them out.
 */
package org.selsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import graph.GraphServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.selsanex.page.model.Feed;
import org.selsanex.page.ui.PhotoPagerActivity;
import org.selsanex.page.ui.VideoPlayerActivity;
import org.selsanex.ui.HomeActivity;
import org.selsanex.ui.PhotoViewActivity;
import org.selsanex.ui.RamcharitManasActivity;
import org.selsanex.ui.VideoListActivity;

/** The feed, photo and video jobs, through the Graph stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphJobsTest {

  /**
   * A fresh folder per test holds the data files and images the server serves.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Set by startServer and closed in stopServer or at the end of assertRetryLoads.
   */
  private ServerSocket server;
  /**
   * Chosen before any server starts, so the property is set before an activity is built.
   */
  private int port;

  /**
   * Points at one of the solid PNGs written below, so a loaded pixel shows which file was fetched.
   */
  private static String image(String color) {
    return "{\"media\":{\"image\":{\"src\":\"{base}/" + color + ".png\"}}}";
  }

  /** Points the app at a free port, where the stand-in is started later. */
  private void choosePort() throws Exception {
    // Port 0 lets the system pick a free port; the socket is closed at once so the port can be
    // bound again later.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    System.setProperty("graph.url", "http://127.0.0.1:" + port);
  }

  @Before
  public void writeData() throws Exception {
    choosePort();
    // Seven posts, one per case: status, single photo, three-photo album, video with source, link
    // with URL, video without source, link without URL. Twenty statuses follow, so the 27 posts
    // span more than one page.
    StringBuilder feed = new StringBuilder()
        .append("{\"type\":\"status\",\"message\":\"Hello\",\"created_time\":\"2026-12-01T10:00:00+0000\"}\n")
        .append("{\"type\":\"photo\",\"full_picture\":\"{base}/red.png\",\"attachments\":{\"data\":[" + image("red") + "]}}\n")
        .append("{\"type\":\"photo\",\"attachments\":{\"data\":[{\"subattachments\":{\"data\":["
            + image("red") + "," + image("green") + "," + image("blue") + "]}}]}}\n")
        .append("{\"type\":\"video\",\"message\":\"Bhajan\",\"source\":\"{base}/bhajan.mp4\"}\n")
        .append("{\"type\":\"link\",\"attachments\":{\"data\":[{\"title\":\"Temple\",\"url\":\"https://example.org/t\"}]}}\n")
        .append("{\"type\":\"video\",\"message\":\"No source\"}\n")
        .append("{\"type\":\"link\",\"attachments\":{\"data\":[{\"title\":\"No url\"}]}}\n");
    for (int i = 0; i < 20; i++) {
      feed.append("{\"type\":\"status\",\"message\":\"Status ").append(i).append("\"}\n");
    }
    write("feed.jsonl", feed.toString());
    // Two photos; the second is blue, which the photo list test checks by pixel.
    write("photos.jsonl", "{\"name\":\"One\",\"source\":\"{base}/red.png\"}\n{\"name\":\"Two\",\"source\":\"{base}/blue.png\"}\n");
    // Aarti's preferred thumbnail is red while its picture is blue, and Kirtan has no thumbnails,
    // so the list should show red, then fall back to the green picture.
    write("videos.jsonl", "{\"title\":\"Aarti\",\"source\":\"{base}/a.mp4\",\"picture\":\"{base}/blue.png\","
        + "\"thumbnails\":{\"data\":[{\"uri\":\"{base}/blue.png\"},{\"uri\":\"{base}/red.png\",\"is_preferred\":true}]}}\n"
        + "{\"title\":\"Kirtan\",\"source\":\"{base}/k.mp4\",\"picture\":\"{base}/green.png\"}\n");
    // Solid 8x8 PNGs: any pixel of a loaded image names the file it came from.
    for (int color : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
      Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(color);
      String name = color == Color.RED ? "red" : color == Color.GREEN ? "green" : "blue";
      try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name + ".png"))) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }

  /**
   * Written as UTF-8, replacing any file of that name, which is how anEmptyFeedShowsNoRows empties
   * the feed.
   */
  private void write(String name, String text) throws Exception {
    Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Tests call this only after writing the data they need; assertRetryLoads calls it after its
   * silent socket has released the port.
   */
  private void startServer() throws Exception {
    server = GraphServer.start(port, folder.getRoot());
  }

  /**
   * Clearing the property keeps the port from leaking into later tests; server stays null in tests
   * that never start one.
   */
  @After
  public void stopServer() throws Exception {
    System.clearProperty("graph.url");
    if (server != null) {
      server.close();
    }
  }

  /**
   * Polls for up to 15 seconds of wall time. Each round runs main-looper tasks due within 50 ms of
   * looper time, then sleeps so background threads can post their results; the final assert fails
   * with a timeout message.
   */
  private static void waitFor(BooleanSupplier condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  /** Lets the main looper run a moment longer: the list keeps its rows and shows no load error. */
  private static void assertStaysLoaded(Activity activity, int count) throws Exception {
    long end = System.currentTimeMillis() + 1500;
    // waitFor serves as a 1.5 second pause that keeps running the looper, so a late load or error
    // has time to show.
    waitFor(() -> System.currentTimeMillis() >= end);
    // No snackbar text view means no load error was shown.
    assertNull(activity.findViewById(android.support.design.R.id.snackbar_text));
    assertEquals(count, list(activity).getAdapter().getItemCount());
  }

  /**
   * All three list screens share this list id.
   */
  private static RecyclerView list(Activity activity) {
    return activity.findViewById(R.id.rv_feed);
  }

  /**
   * Creates a holder of the row's own view type and binds it, independent of what the list has on
   * screen.
   */
  private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
    RecyclerView.Adapter adapter = list.getAdapter();
    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return holder;
  }

  private static String text(RecyclerView.ViewHolder holder, int id) {
    return ((TextView) holder.itemView.findViewById(id)).getText().toString();
  }

  /**
   * 25 rows is the first page: the seven special posts and the first 18 statuses.
   */
  private HomeActivity loadFeed() throws Exception {
    startServer();
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    waitFor(() -> list(activity).getAdapter().getItemCount() == 25);
    return activity;
  }

  /**
   * Idling lets the click's started activity or toast be recorded before the test reads it.
   */
  private static void click(RecyclerView.ViewHolder holder, int id) {
    holder.itemView.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void feedShowsARowOfEachKindAndThenTheNextPage() throws Exception {
    HomeActivity activity = loadFeed();
    // The progress bar is hidden once the first page arrives.
    assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

    RecyclerView list = list(activity);
    RecyclerView.ViewHolder status = bind(list, 0);
    assertEquals("Hello", text(status, R.id.tv_title));
    assertTrue(text(status, R.id.tv_time).endsWith("ago"));
    // The three-photo album row's count label must read +2.
    RecyclerView.ViewHolder album = bind(list, 2);
    assertEquals("+2", text(album, R.id.tv_photo_count));
    assertEquals("Bhajan", text(bind(list, 3), R.id.tv_title));
    assertEquals("Temple", text(bind(list, 4), R.id.tv_caption));
    // Row types of posts 0 to 4 in FeedAdapter's numbering: status, single photo, album, video,
    // link.
    int[] rows = {1, 2, 5, 3, 4};
    for (int i = 0; i < rows.length; i++) {
      assertEquals(rows[i], list.getAdapter().getItemViewType(i));
    }

    // Reaching the last row of the first page triggers the next load, which adds the two remaining
    // statuses for 27.
    list.scrollToPosition(24);
    waitFor(() -> list.getAdapter().getItemCount() == 27);
    assertEquals("Status 19", text(bind(list, 26), R.id.tv_title));
    // Nothing is left to fetch: scrolling to the end again must keep 27 rows and show no error.
    list.scrollToPosition(26);
    assertStaysLoaded(activity, 27);
  }

  @Test
  public void anEmptyFeedShowsNoRows() throws Exception {
    // With an empty feed the load still finishes and hides the progress bar, and the list stays
    // empty with no error.
    write("feed.jsonl", "");
    startServer();
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
    assertStaysLoaded(activity, 0);
  }

  @Test
  public void feedPhotoTapPagesFromTheTappedPhoto() throws Exception {
    HomeActivity activity = loadFeed();
    // Tapping the album's second image starts the pager at index 1 and passes the whole post,
    // whose three photos survive the Serializable extra.
    click(bind(list(activity), 2), R.id.image2);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(PhotoPagerActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra("ExtraIndex", -1));
    assertEquals(3, ((Feed) intent.getSerializableExtra("ExtraFeed")).getMediaAttachments().size());
  }

  @Test
  public void feedVideoTapPlaysTheSourceOrSaysThereIsNone() throws Exception {
    HomeActivity activity = loadFeed();
    // The tap's intent is run through a real VideoPlayerActivity to check its title and that the
    // source URL now carries this server's address.
    click(bind(list(activity), 3), R.id.image);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    assertEquals("Bhajan", player.getTitle().toString());
    assertEquals("http://127.0.0.1:" + port + "/bhajan.mp4",
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

    // The video without a source gets a toast, the same text the link case uses.
    click(bind(list(activity), 5), R.id.image);
    assertEquals("Unable to find the link attached", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void feedLinkTapOpensTheUrlOrSaysThereIsNone() throws Exception {
    HomeActivity activity = loadFeed();
    // The link's URL is opened through a chooser; the view intent is carried in its EXTRA_INTENT.
    click(bind(list(activity), 4), R.id.cv_link);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("https://example.org/t", view.getDataString());

    // A link without a URL gets a toast instead.
    click(bind(list(activity), 6), R.id.cv_link);
    assertEquals("Unable to find the link attached", ShadowToast.getTextOfLatestToast());
  }

  /** The first load shows the progress bar; a failed one offers Retry, which loads the page again. */
  private void assertRetryLoads(Class<? extends Activity> screen, int count) throws Exception {
    // Each call takes a new port, since the server of the previous call was on the old one.
    choosePort();
    Activity activity;
    // This socket holds the port without ever answering, so the first load cannot succeed; the
    // screen's opening state is checked while it is open, then closing it lets the pending load
    // fail.
    try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
      activity = Robolectric.buildActivity(screen).setup().get();
      assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
      assertEquals(View.GONE, list(activity).getVisibility());
    }
    // The snackbar appears only after the failure reaches the main thread, so its action view is
    // waited for.
    waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
    assertEquals("Unable to Load",
        ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
    // The server must be up before Retry is pressed so the retried load succeeds.
    startServer();
    activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
    waitFor(() -> list(activity).getAdapter().getItemCount() == count);
    // Closed here because the next call starts another server; stopServer only closes the last
    // one.
    server.close();
  }

  @Test
  public void loadsShowProgressAndAfterAFailureRetry() throws Exception {
    // First-page sizes: 25 feed posts, 2 photos, 2 videos.
    assertRetryLoads(HomeActivity.class, 25);
    assertRetryLoads(RamcharitManasActivity.class, 2);
    assertRetryLoads(VideoListActivity.class, 2);
  }

  /**
   * Both list screens show the Up arrow and name HomeActivity as their parent.
   */
  private static void assertUpReturnsHome(AppCompatActivity activity) {
    assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    assertEquals(HomeActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
  }

  @Test
  public void photoListOpensThePhotoSharesAndGoesUp() throws Exception {
    startServer();
    RamcharitManasActivity activity = Robolectric.buildActivity(RamcharitManasActivity.class).setup().get();
    waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
    assertStaysLoaded(activity, 2);
    // Row 1 is the blue photo; the PhotoViewActivity its tap starts is built with that intent and
    // the image in its fragment is checked by pixel.
    click(bind(list(activity), 1), R.id.image);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
    Fragment fragment = photo.getSupportFragmentManager().findFragmentById(R.id.content);
    ImageView image = fragment.getView().findViewById(R.id.image);
    waitFor(() -> image.getDrawable() != null);
    assertEquals(Color.BLUE, pixel(image.getDrawable()));

    // The fab shares a fixed text through a chooser, read back from the chooser's EXTRA_INTENT.
    activity.findViewById(R.id.fab).performClick();
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(activity.getString(R.string.share_manas), send.getStringExtra(Intent.EXTRA_TEXT));
    assertUpReturnsHome(activity);
  }

  /**
   * Glide may show a cross-fade, a TransitionDrawable whose layer 1 is the loaded image; since
   * each PNG is one color, pixel (0,0) names the file.
   */
  private static int pixel(Drawable drawable) {
    if (drawable instanceof TransitionDrawable) {
      drawable = ((TransitionDrawable) drawable).getDrawable(1);
    }
    return ((GlideBitmapDrawable) drawable).getBitmap().getPixel(0, 0);
  }

  @Test
  public void videoListShowsThumbnailsAndPlaysTheTappedVideo() throws Exception {
    startServer();
    VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
    RecyclerView list = list(activity);
    // Waits until row 1 is laid out as well, so both image views exist.
    waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
    ImageView preferred = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
    ImageView picture = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
    waitFor(() -> preferred.getDrawable() != null && picture.getDrawable() != null);
    assertStaysLoaded(activity, 2);
    // Red proves Aarti's preferred thumbnail won over its blue picture; green proves Kirtan,
    // having no thumbnails, fell back to its picture.
    assertEquals(Color.RED, pixel(preferred.getDrawable()));
    assertEquals(Color.GREEN, pixel(picture.getDrawable()));

    // Tapping the thumbnail opens the player for that row's video, titled Aarti.
    preferred.performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
    VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    assertEquals("Aarti", player.getTitle().toString());
    assertUpReturnsHome(activity);
  }
}
