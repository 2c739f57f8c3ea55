/*
 * Hosts the home screen: a collapsing toolbar with an auto-advancing image banner and page dots, a
 * content container whose fragment is swapped, and a navigation drawer whose items swap that
 * fragment, open other activities or send intents to outside apps. onCreate fixes the order:
 * initViews fills the toolbar fields that setupDrawer and setupBanner then use, and the home feed
 * fragment goes in last. The banner's Timer runs on its own thread and hands each step to the main
 * thread through a Handler, and onDestroy cancels it. The dots list is shared by setupBanner and
 * updateDots and holds one dot per banner image.
 */
package org.selsanex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.selsanex.R;
import org.selsanex.adapter.PhotoPagerAdapter;
import org.selsanex.util.AppRater;
import org.selsanex.page.ui.MainFeedFragment;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = HomeActivity.class.getSimpleName();
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private List<ImageView> dots;
    private Timer timer;

    /**
     * Makes the status bar see-through and lets the layout draw under it, or removes the
     * translucent flag when false. It only acts on API levels above LOLLIPOP, so level 21 itself
     * is skipped; any exception from the window calls is logged and the bar keeps its current
     * look.
     */
    protected void setTranslucentStatusBar(boolean isTranslucent) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        try {
            if (currentAPIVersion > Build.VERSION_CODES.LOLLIPOP) {
                if (isTranslucent) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // These flags let content extend behind the status bar while keeping the
                    // layout insets stable as system bars show and hide.
                    getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while making statusbar translucent " + e);
        }
    }

    /**
     * Fills the toolbar, collapsing toolbar, pager and dots fields from the layout; it must run
     * after setContentView and before setupDrawer and setupBanner, which read these fields.
     */
    private void initViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        toolbar.setTitle(R.string.home_title);
        // setSupportActionBar has to come before any getSupportActionBar call, which
        // replaceFragment relies on.
        setSupportActionBar(toolbar);
        setTitle(R.string.home_title);
        viewPager = (ViewPager) findViewById(R.id.pager);
        dotsLayout = (LinearLayout) findViewById(R.id.dots);
    }

    /**
     * Puts a fresh feed fragment into the container without touching the toolbar titles, unlike
     * replaceFragment.
     */
    private void showHomeFeed(){
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MainFeedFragment.newInstance(), MainFeedFragment.TAG)
                .commit();
    }

    /**
     * Swaps the container's fragment and shows title both as the action bar title and as the
     * toolbar subtitle. commit schedules the swap rather than doing it at once, so the titles
     * change before the new fragment is attached.
     */
    private void replaceFragment(Fragment fragment, String tag, String title) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .commit();
        getSupportActionBar().setTitle(title);
        toolbar.setSubtitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        setupDrawer();
        setTranslucentStatusBar(true);

        // Subscribes this device to the "all" messaging topic so messages sent to that topic reach
        // it; the call is not awaited and its result is not checked.
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.subscribeToTopic("all");
        setupBanner();
        showHomeFeed();


    }

    /**
     * Builds the banner: a pager over the eleven images, one dot per image, and one title per page
     * on the collapsing toolbar. images and titles are parallel arrays read at the same position,
     * so an entry added to one needs a matching entry at the same index in the other. Moving to
     * the fourth page (index 3), for example, selects dot 3 and shows titles[3].
     */
    private void setupBanner(){
        viewPager = (ViewPager) findViewById(R.id.pager);
        dotsLayout = (LinearLayout) findViewById(R.id.dots);

        dots = new ArrayList<>();

        final int[] images = new int[] {
                R.drawable.banner05,
                R.drawable.banner04,
                R.drawable.banner03,
                R.drawable.radha_damodar_ji,
                R.drawable.radha_gopinath_ji,
                R.drawable.radha_govind_ji,
                R.drawable.yugal_kishor_ji,
                R.drawable.madan_mohan,
                R.drawable.banner06,
                R.drawable.banner02,
                R.drawable.banner01
        };

        final  String[] titles = new String[] {
                "श्री राधावल्लभ लाल जी",
                "श्री बांके बिहारी लाल जी",
                "श्री राधारमण लाल जी",
                "श्री राधा दामोदर जी",
                "श्री गोपीनाथ जी",
                "श्री राधा गोविन्द देव जी",
                "श्री युगल किशोर जी",
                "श्री मदन मोहन जी",
                "श्री राधागोविन्द जी",
                "श्री राधाकांत जी",
                "श्री प्रियाकांतजू"
        };

        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(images);

        viewPager.setAdapter(pagerAdapter);

        // Clears any dots already in the layout so a second call does not append a second row.
        dotsLayout.removeAllViews();

        for (int i = 0; i < images.length; i++) {
            ImageView displayDot = new ImageView(this);
            displayDot.setImageResource(R.drawable.not_selected_dot);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Padding is given in pixels, not dp, so the gap between dots looks smaller on dense
            // screens.
            displayDot.setPadding(4,4,4,4);

             dotsLayout.addView(displayDot, layoutParams);
            dots.add(displayDot);
        }

        // The first dot is marked by hand because the page listener below only fires on later page
        // changes, not for the starting page 0.
        if(images.length>0){
            dots.get(0).setImageResource(R.drawable.selected_dot);
        }
        collapsingToolbar.setTitle(titles[0]);

            // Only onPageSelected is used: it recolors the dots and swaps the toolbar title for
            // the new page, whether the change came from a swipe or from the timer.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateDots(position, images.length);
                    collapsingToolbar.setTitle(titles[position]);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // Auto-advance the banner, wrapping back to the first page after the last one
            final Handler handler = new Handler();
            // Read once here, so the wrap point stays fixed at this count for the life of the
            // timer.
            final int pageCount = viewPager.getAdapter().getCount();
            // Moves one page forward with animation; on the last page pageNow is set to -1 so the
            // next page is 0. With 11 pages: at index 10 it goes to -1 + 1 = 0, at index 4 it goes
            // to 5.
            final Runnable update = new Runnable() {

                public void run() {
                    int pageNow = viewPager.getCurrentItem();
                    if (pageNow == pageCount - 1) {
                        pageNow = -1;
                    }
                    viewPager.setCurrentItem(pageNow + 1, true);
                }
            };

            // First step after 6 seconds, then every 6 seconds. TimerTask.run runs on the Timer's
            // own thread, where views must not be touched, so it only posts update to the Handler
            // created on the main thread during onCreate.
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(update);
                }
            }, 6000, 6000);


        }

    @Override
    protected void onDestroy() {
        // The timer's thread would go on posting steps to this closed screen's banner.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Shows the selected image for the dot at pos and the unselected one for every other index
     * below size, so size must not exceed dots.size(). For pos 2 and size 11, dot 2 is selected
     * and dots 0, 1 and 3 to 10 are not.
     */
    public void updateDots(int pos, int size) {
        for (int i = 0; i < size; i++) {
            int resId = (i == pos) ? R.drawable.selected_dot : R.drawable.not_selected_dot;
            dots.get(i).setImageResource(resId);
        }
    }


    /**
     * Connects the drawer to the toolbar's navigation button and routes drawer item taps to
     * onNavigationItemSelected; it needs the toolbar field already set by initViews.
     */
    private void setupDrawer() {
        DrawerLayout drawer      = (DrawerLayout)findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle   toggle      = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if(drawer != null){drawer.addDrawerListener(toggle);}
        // syncState makes the toolbar icon match whether the drawer is currently open.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }
    /**
     * Back first closes an open drawer; only when the drawer is closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true with nothing added, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();



        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches a drawer tap by item id, then closes the drawer for every item, including ids
     * with no case. Returning true marks the tapped item as selected in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Concatenation turns the CharSequence title into a String; a null title would become
        // "null".
        String title = item.getTitle()+"";

        switch (id){
            case R.id.nav_home:
                openHome(title); break;
            case R.id.nav_aarti:
                openAarti(title); break;
            case R.id.nav_ramcharitmanas:
                openRamcharitManas(title);break;
            case R.id.nav_bhagwatji:
                openBhagwatji(title);break;
            case R.id.nav_bhajan:
                openBhajan(title);break;
            case R.id.nav_rate:
                rateApp(); break;
            case R.id.nav_share:
                shareApp(); break;
            case R.id.nav_facebook:
                openFacebook(); break;
            case R.id.nav_youtube:
                openYoutube(); break;
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a new feed fragment and clears both the action bar title and the toolbar subtitle by
     * passing an empty title.
     */
    private void openHome(String title){
        Log.e(TAG, "Home Nav Clicked");
        replaceFragment(MainFeedFragment.newInstance(), MainFeedFragment.TAG, "");
    }

    private void openAarti(String title){
        Log.e(TAG, "Aarti Nav Clicked");
        replaceFragment(AartiFragment.newInstance(), AartiFragment.TAG, title);
    }

    private void openBhagwatji(String title){
        Log.e(TAG, "Bhagwatji Nav Clicked");
        replaceFragment(BhagwatFragment.newInstance(), BhagwatFragment.TAG, title);
    }

    /**
     * Opens RamcharitManasActivity on top of this screen instead of swapping the container, so
     * back returns here.
     */
    private void openRamcharitManas(String title){
        Log.e(TAG, "onRamcharitManasClick Nav Clicked");
        startActivity(new Intent(this, RamcharitManasActivity.class));
    }

    /**
     * Asks the package manager whether the YouTube app is installed and, if it is, aims the link
     * at that app only. A missing app throws at getPackageInfo, and a failure to start the
     * targeted intent also lands in the catch, which sends the same link to any app that can view
     * it, such as a browser.
     */
    public void openYoutube(){
        String youtubeUrl = "https://www.youtube.com/example";
        Intent youtubeIntent;
        try{
            this.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
            youtubeIntent.setPackage("com.google.android.youtube");
            this.startActivity(youtubeIntent);
        } catch (Exception e) {
            youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
            this.startActivity(youtubeIntent);
        }
    }

    public void openFacebook(){
        startActivity(getFacebookIntent(this));
    }


    /**
     * Returns, without starting it, an intent for the page: an app-scheme URI when the Facebook
     * app is installed, otherwise the web address. Being static and taking a Context, it needs no
     * instance of this activity.
     */
    public static Intent getFacebookIntent(Context context) {
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "YOUR_FACEBOOK_PAGE_ID"));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example"));
        }
        return intent;
    }

    /**
     * Opens VideoListActivity on top of this screen; title is not used.
     */
    private void openBhajan(String title){
        Log.e(TAG, "Bhajan Nav Clicked");
        startActivity(new Intent(this, VideoListActivity.class));
    }

    /**
     * Delegates to AppRater to show its rating dialog over this activity.
     */
    private void rateApp(){
        AppRater.showRateDialog(this);
    }

    /**
     * Sends the share text from resources as plain text through a system chooser; if starting
     * fails, the error is logged and a short toast is shown instead.
     */
    private void shareApp(){
        String link = getString(R.string.share_app);
        try {

            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, link);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share Example App using"));
        }catch (Exception e){
            Log.e(TAG, "Exception while sharing app  "+e);
            Toast.makeText(this, "Unable to Share App", Toast.LENGTH_SHORT).show();
        }
    }

}
