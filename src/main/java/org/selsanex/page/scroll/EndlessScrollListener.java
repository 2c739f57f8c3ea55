package org.selsanex.page.scroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * An endless scroll listener for RecyclerView, allowing support for loading more content as the user scrolls.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

  /**
   * The minimum number of items after the last visible position before more data is loaded
   */
  private int visibleThreshold = 5;
  /**
   * The current offset index of data you have loaded
   */
  private int currentPage = 0;
  /**
   * The total number of items in the dataset after the last load
   */
  private int previousTotal = 0;
  /**
   * True if we are still waiting for the last set of data to load.
   */
  private boolean loading = true;
  /**
   * The starting page index
   */
  private int startingPageIndex = 0;

  RecyclerView.LayoutManager layoutManager;

  public EndlessScrollListener(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  /**
   * Returns the largest entry, seeded from the first element so negative values still compare
   * correctly. For {3, 7, 5} it returns 7. An empty array returns 0.
   */
  public int findMax(int[] lastVisibleItemPositions) {
    int max = 0;

    for (int i = 0; i < lastVisibleItemPositions.length; i++) {
      // Get largest value
      if (i == 0) {
        max = lastVisibleItemPositions[i];
      }

      else if (lastVisibleItemPositions[i] > max) {
        max = lastVisibleItemPositions[i];
      }
    }

    return max;
  }

  /**
   * Runs on every scroll event. The loading flag and previousTotal make sure onLoadMore fires only
   * once for each growth in the item count.
   */
  @Override
  public void onScrolled(RecyclerView view, int dx, int dy) {
    int totalItemCount = layoutManager.getItemCount();
    // Stays 0 for any layout manager type that none of the branches below matches.
    int lastVisibleItemPosition = 0;

    // Get latest visible item position.
    if (layoutManager instanceof StaggeredGridLayoutManager) {
      int[] lastVisibleItemPositions =
          ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
      // get maximum element within the list
      lastVisibleItemPosition = findMax(lastVisibleItemPositions);
    } else if (layoutManager instanceof GridLayoutManager) {
      // GridLayoutManager is tested before LinearLayoutManager because it is a subclass, so the
      // later check would also match it.
      lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else if (layoutManager instanceof LinearLayoutManager) {
      lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }

    // If the total item count has dropped, assume the
    // list is invalidated and should be reset back to initial state
    if (totalItemCount < previousTotal) {
      this.currentPage = this.startingPageIndex;
      this.previousTotal = totalItemCount;
      // Loading is turned back on only when the list is empty. An empty list therefore waits for
      // its first batch before any paging starts.
      if (totalItemCount == 0) {
        this.loading = true;
      }
    }
    // If it’s still loading, we check to see if the dataset count has
    // changed, if so we conclude it has finished loading and update the
    // total item count.
    if (loading && (totalItemCount > previousTotal)) {
      // Loading ends only when the count grows. If a load adds no items, loading stays true and
      // onLoadMore is not called again.
      loading = false;
      previousTotal = totalItemCount;
    }

    // If it isn’t currently loading, we check to see if we have breached
    // the visibleThreshold and need to reload more data.
    // If we do need to reload some more data, we execute onLoadMore to fetch the data.
    if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
      // Example: with threshold 5 and 20 items, last visible position 16 gives 21 > 20, so a load
      // starts. The first call receives startingPageIndex + 1.
      currentPage++;
      onLoadMore(currentPage, totalItemCount, view);
      loading = true;
    }
  }

  /**
   * Defines the process for actually loading more data based on page
   */
  public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
