/*
 * Shows one post's photos in a swipeable pager with previous and next buttons. onCreate reads the
 * Feed and the start index from the extras the feed fragment writes, builds the adapter over
 * feed.getMediaAttachments(), and finishes at once if no Feed arrived. The page count is fixed at
 * creation and captured by the page-change listener, which keeps the button visibility in step
 * with the current page.
 */
package org.selsanex.page.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.List;

import org.selsanex.R;
import org.selsanex.page.adapter.FeedPhotosPagerAdapter;
import org.selsanex.page.model.AttachmentItem;
import org.selsanex.page.model.Feed;

/**
 * Displays photos in the feed object using ViewPager
 */
public class PhotoPagerActivity extends AppCompatActivity {

  public static final String TAG = PhotoPagerActivity.class.getSimpleName();
  @BindView(R.id.pager)
  ViewPager mViewPager;
  @BindView(R.id.ib_prev)
  ImageButton mPrevious;
  @BindView(R.id.ib_next)
  ImageButton mNext;
  FeedPhotosPagerAdapter adapter;
  private List<AttachmentItem> mediaList;
  private Feed feed;
  private int currentIndex;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_pager);

    ButterKnife.bind(this);

    // Retrieve feed from extra data
    Serializable serializable = getIntent().getSerializableExtra("ExtraFeed");
    // Defaults to the first photo when no index was passed.
    currentIndex = getIntent().getIntExtra("ExtraIndex", 0);
    setTitle(getString(R.string.app_name) + " Photos");
    if(serializable instanceof Feed) {

      feed = (Feed) serializable;

      // Photos attached to the feed
      mediaList = feed.getMediaAttachments();

      Log.e(TAG, "Medialist size in photopageractivity:  " + mediaList.size());
      adapter = new FeedPhotosPagerAdapter(getSupportFragmentManager(), mediaList);

      mViewPager.setAdapter(adapter);

      // Declared final so the anonymous listener can capture it. The captured count does not
      // follow later adapter changes.
      final int pageCount = adapter.getCount();

      // Set explicitly for the start index, because the listener is added after setCurrentItem and
      // does not see that first move.
      updateNavButtons(currentIndex, pageCount);

      // Show at current index
      mViewPager.setCurrentItem(currentIndex);

      // Update the navigation buttons show on viewpager change
      mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          updateNavButtons(position, pageCount);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });
    }else{
      // No Feed data found, Finish activity
      Log.e(TAG, "No Feed Found");
      finish();
    }
  }

  /**
   * Show or hide the next and prev buttons depending on where the current index is
   *
   * @param currentIndex the current page index
   * @param pageCount    total number of pages
   */
  private void updateNavButtons(int currentIndex, int pageCount) {
    // Show/hide Stuff
    if (currentIndex == 0) {
      mPrevious.setVisibility(View.GONE);
    } else {
      mPrevious.setVisibility(View.VISIBLE);
    }

    // With one page, index 0 hides both buttons. With three pages, index 2 hides only next.
    if (currentIndex == pageCount - 1) {
      mNext.setVisibility(View.GONE);
    } else {
      mNext.setVisibility(View.VISIBLE);
    }
  }

  public void onNextClick(View view) {
    Log.e(TAG, "onNextClick");
    if(mViewPager != null && adapter != null){
      int curr = mViewPager.getCurrentItem();
      int pageCount = adapter.getCount();
      // Wraps around with a modulo: from page 2 of 3, (2+1)%3 gives 0.
      mViewPager.setCurrentItem((curr + 1) % pageCount);
    }

  }

  public void onPrevClick(View view) {
    Log.e(TAG, "onPrevClick");
    if (mViewPager != null) {
      int curr = mViewPager.getCurrentItem();
      // Stops at the first page instead of wrapping, unlike onNextClick.
      if(curr != 0) {
        mViewPager.setCurrentItem(curr - 1);
      }
    }
  }
}
