/*
 * Drives EndlessScrollListener through a LinearLayoutManager whose item count and last visible
 * position come from two test fields, and counts the onLoadMore calls and the last page asked for.
 * Each scroll call sets those fields and fires one downward scroll, so every call is one check of
 * the listener's rule.
 */
package org.selsanex;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selsanex.page.scroll.EndlessScrollListener;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

  private int total;
  private int lastVisible;
  private int loads;
  private int lastPage;

  private final EndlessScrollListener listener = new EndlessScrollListener(
      new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
        @Override
        public int getItemCount() {
          return total;
        }

        @Override
        public int findLastVisibleItemPosition() {
          return lastVisible;
        }
      }) {
    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
      loads++;
      lastPage = page;
    }
  };

  private void scroll(int total, int lastVisible) {
    this.total = total;
    this.lastVisible = lastVisible;
    // A null view and a dy of 1 are enough here, since the overridden manager supplies the
    // positions.
    listener.onScrolled(null, 0, 1);
  }

  @Test
  public void loadsOnceWithinFiveOfTheEndUntilTheListGrows() {
    // 15 + 5 only reaches 20, so no load; 16 + 5 exceeds it and triggers the first load.
    scroll(20, 15);
    assertEquals(0, loads);
    scroll(20, 16);
    assertEquals(1, loads);
    // The count is still 20, so nothing more loads until the list grows.
    scroll(20, 19);
    assertEquals(1, loads);
    // At 30 items, 26 + 5 exceeds 30 and page 2 is requested.
    scroll(30, 26);
    assertEquals(2, loads);
    assertEquals(2, lastPage);
  }

  @Test
  public void anEmptiedListStartsAgainAtTheFirstPage() {
    scroll(20, 16);
    // A count of zero resets the listener, so the next load asks for page 1 again.
    scroll(0, 0);
    scroll(10, 6);
    assertEquals(2, loads);
    assertEquals(1, lastPage);
  }
}
