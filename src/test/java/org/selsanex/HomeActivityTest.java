/*
 * Checks HomeActivity's own behaviour: the calls it makes at startup, the banner pager with its
 * dots and automatic advance, each navigation drawer item, and Back handling. Each test gets a
 * freshly set-up activity from start. select runs a drawer menu action and idles the main looper,
 * so fragment changes, dialogs and started intents are visible afterwards. Started activities are
 * read from Robolectric's record rather than launched, except where a test builds one itself.
 */
package org.selsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.selsanex.page.ui.MainFeedFragment;
import org.selsanex.ui.HomeActivity;
import org.selsanex.ui.RamcharitManasActivity;
import org.selsanex.ui.VideoListActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  /**
   * Kept so a test can destroy the activity and watch what stops.
   */
  private ActivityController<HomeActivity> controller;
  private HomeActivity activity;

  @Before
  public void start() {
    controller = Robolectric.buildActivity(HomeActivity.class).setup();
    activity = controller.get();
  }

  /** Runs the main looper for a while of real time, as the banner's timer runs on its own thread. */
  private static void runFor(long millis, ViewPager pager, int whilePage) throws Exception {
    long end = System.currentTimeMillis() + millis;
    // Stops as soon as the pager leaves whilePage, or when millis of real time have passed.
    while (pager.getCurrentItem() == whilePage && System.currentTimeMillis() < end) {
      // Each 100 ms of looper time is matched by 100 ms of real sleep, so posts from the timer
      // thread arrive in between.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
  }

  private void select(int itemId) {
    NavigationView nav = activity.findViewById(R.id.nav_view);
    // Runs the item as though tapped, reaching the activity's navigation handler.
    nav.getMenu().performIdentifierAction(itemId, 0);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Toolbar toolbar() {
    return activity.findViewById(R.id.toolbar);
  }

  /**
   * A dot is identified by the drawable resource it was created from, selected_dot or
   * not_selected_dot.
   */
  private int dotResource(int index) {
    LinearLayout dots = activity.findViewById(R.id.dots);
    return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void startsWithLibrariesToolbarDrawerBannerAndFeed() {
    // Each startup call is recorded as a log line under its own tag; only the first line of each
    // tag is checked.
    assertEquals("initialize org.selsanex", ShadowLog.getLogsForTag("Fresco").get(0).msg);
    assertEquals("with Crashlytics", ShadowLog.getLogsForTag("Fabric").get(0).msg);
    assertEquals("getInstance org.selsanex", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    assertEquals("subscribeToTopic all", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
    assertEquals(activity.getString(R.string.home_title), toolbar().getTitle());
    assertEquals(9, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
    // The feed fragment fills the container from the start.
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFeedFragment);
  }

  @Test
  public void bannerDotAndTitleFollowThePage() {
    ViewPager pager = activity.findViewById(R.id.pager);
    // 11 banner pages with one dot each; the first dot is selected at start.
    assertEquals(11, pager.getAdapter().getCount());
    assertEquals(11, ((LinearLayout) activity.findViewById(R.id.dots)).getChildCount());
    assertEquals(R.drawable.selected_dot, dotResource(0));

    // Moving to page 3 moves the selected dot and sets the collapsing toolbar's title to that
    // page's title.
    pager.setCurrentItem(3);
    assertEquals(R.drawable.selected_dot, dotResource(3));
    assertEquals(R.drawable.not_selected_dot, dotResource(0));
    assertEquals("श्री राधा दामोदर जी",
        ((CollapsingToolbarLayout) activity.findViewById(R.id.toolbar_layout)).getTitle().toString());
  }

  @Test
  public void bannerMovesOnFromTheLastPageToTheFirstUntilClosed() throws Exception {
    ViewPager pager = activity.findViewById(R.id.pager);
    // From page 10, the last, the banner wraps to page 0 within 10 seconds.
    pager.setCurrentItem(10);
    runFor(10000, pager, 10);
    assertEquals(0, pager.getCurrentItem());

    // the next step would come within 6 s; a closed screen takes none
    controller.destroy();
    // runFor waits only while the pager stays at 0, so any move after destroy would end it early
    // and fail the assert.
    runFor(6500, pager, 0);
    assertEquals(0, pager.getCurrentItem());
  }

  /**
   * Selects a text section and checks the tab count, the last tab's title, the first page's text
   * and the toolbar subtitle.
   */
  private void assertTabsOfText(int itemId, int tabs, int lastTitle, int firstText, String subtitle) {
    select(itemId);
    TabLayout tabLayout = activity.findViewById(R.id.tab_aarti);
    assertEquals(tabs, tabLayout.getTabCount());
    assertEquals(activity.getString(lastTitle), tabLayout.getTabAt(tabs - 1).getText());
    TextView text = ((ViewPager) activity.findViewById(R.id.pager_aarti)).getChildAt(0).findViewById(R.id.tv_aarti);
    // The string resource holds HTML, so it is compared after Html.fromHtml, as the TextView shows
    // it.
    assertEquals(Html.fromHtml(activity.getString(firstText)).toString(), text.getText().toString());
    assertEquals(subtitle, toolbar().getSubtitle());
  }

  @Test
  public void aartiShowsThreeTabsOfTextAndTheSubtitle() {
    assertTabsOfText(R.id.nav_aarti, 3, R.string.title_shri_bhagwatji_aarti, R.string.man_me_basaa_kar, "Aarti");
  }

  @Test
  public void bhagwatShowsTwoTabsOfText() {
    assertTabsOfText(R.id.nav_bhagwatji, 2, R.string.title_gopi_geet, R.string.bhagwatji_intro, "Bhagwat Ji");
  }

  @Test
  public void homeShowsTheFeedAgainAndClearsTheSubtitle() {
    select(R.id.nav_aarti);
    select(R.id.nav_home);
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFeedFragment);
    // The subtitle becomes an empty string, not null, or toString would throw.
    assertEquals("", toolbar().getSubtitle().toString());
  }

  @Test
  public void backClosesAnOpenDrawerFirst() {
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    // Opened without animation so it is fully open at once.
    drawer.openDrawer(GravityCompat.START, false);
    activity.onBackPressed();
    // the drawer slides shut as it is drawn: let it draw until it has
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      drawer.computeScroll();
    }
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    // Back is used up closing the drawer, so the activity keeps running.
    assertFalse(activity.isFinishing());
  }

  @Test
  public void photosAndVideosOpenTheirLists() {
    // Photos and videos open separate list activities instead of swapping fragments.
    select(R.id.nav_ramcharitmanas);
    assertEquals(RamcharitManasActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    select(R.id.nav_bhajan);
    assertEquals(VideoListActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void rateOpensThisAppsStorePage() {
    // Rate shows AppRater's dialog; pressing its positive button must start a view intent for this
    // package's store page.
    select(R.id.nav_rate);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("market://details?id=org.selsanex", intent.getDataString());
  }

  @Test
  public void shareSendsTheAppTextThroughAChooser() {
    // Share sends plain text through a chooser; the send intent travels in its EXTRA_INTENT.
    select(R.id.nav_share);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertEquals(activity.getString(R.string.share_app), send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void facebookAndYoutubeOpenInTheBrowserWithoutTheirApps() {
    // With neither app installed both items open web URLs, and the video intent names no package,
    // so any handler may take it.
    select(R.id.nav_facebook);
    assertEquals("https://www.facebook.com/example", shadowOf(activity).getNextStartedActivity().getDataString());
    select(R.id.nav_youtube);
    Intent youtube = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://www.youtube.com/example", youtube.getDataString());
    assertNull(youtube.getPackage());
  }

  @Test
  public void facebookAndYoutubeOpenInTheirAppsWhenInstalled() {
    // Registering both packages with the shadow package manager switches the items to their apps:
    // a fb page URI and an intent aimed at the video app's package.
    for (String name : new String[] {"com.facebook.katana", "com.google.android.youtube"}) {
      PackageInfo info = new PackageInfo();
      info.packageName = name;
      shadowOf(activity.getPackageManager()).installPackage(info);
    }
    select(R.id.nav_facebook);
    assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("fb://page/"));
    select(R.id.nav_youtube);
    assertEquals("com.google.android.youtube", shadowOf(activity).getNextStartedActivity().getPackage());
  }
}
