/*
 * Builds Feed objects from JSON strings with Gson, then checks which attachments count as photos
 * and which row type FeedAdapter gives each post. photo(n) makes an attachment whose image src is
 * pn, so a returned URL shows which photo it came from.
 */
package org.selsanex;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.selsanex.page.adapter.FeedAdapter;
import org.selsanex.page.model.Feed;

/** The rules that pick a post's row and its photos. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

  private static String photo(int n) {
    return "{\"media\":{\"image\":{\"src\":\"p" + n + "\"}}}";
  }

  /**
   * A null attachments argument leaves the key out; an empty string gives an empty data list.
   */
  private static Feed feed(String type, String attachments) {
    return new Gson().fromJson("{\"type\":" + type
        + (attachments == null ? "" : ",\"attachments\":{\"data\":[" + attachments + "]}") + "}", Feed.class);
  }

  /**
   * ALBUM has one attachment holding three subattachments; SINGLE and PAIR put their photos
   * directly in the attachment list.
   */
  private static final Feed ALBUM = feed("\"photo\"", "{\"subattachments\":{\"data\":[" + photo(1) + "," + photo(2) + "," + photo(3) + "]}}");
  private static final Feed SINGLE = feed("\"photo\"", photo(1));
  private static final Feed PAIR = feed("\"photo\"", photo(1) + "," + photo(2));

  @Test
  public void photosComeFromSubattachmentsOrTheAttachmentList() {
    assertEquals(3, ALBUM.getMediaAttachments().size());
    assertEquals(3, ALBUM.getAttachmentLength());
    assertEquals("p2", ALBUM.getAttachmentImageURL(1));

    assertEquals(1, SINGLE.getMediaAttachments().size());
    assertEquals(1, SINGLE.getAttachmentLength());
    assertEquals("p1", SINGLE.getAttachmentImageURL(0));

    assertEquals(2, PAIR.getMediaAttachments().size());
    assertEquals(2, PAIR.getAttachmentLength());
    assertEquals("p2", PAIR.getAttachmentImageURL(1));
  }

  @Test
  public void otherTypesAndMissingPhotosGiveNothing() {
    Feed video = feed("\"video\"", photo(1));
    assertEquals(0, video.getMediaAttachments().size());
    assertEquals(0, video.getAttachmentLength());
    // Posts of other types, indexes past the last photo and attachments without media all give an
    // empty string, never null or an exception.
    assertEquals("", video.getAttachmentImageURL(0));
    assertEquals("", ALBUM.getAttachmentImageURL(3));
    assertEquals("", feed("\"photo\"", "{}").getAttachmentImageURL(0));
  }

  @Test
  public void eachPostGetsTheRowOfItsKind() {
    FeedAdapter adapter = new FeedAdapter(Arrays.asList(
        feed("\"status\"", null), feed("null", null), feed("\"event\"", null),
        SINGLE, feed("\"video\"", null), feed("\"link\"", null), ALBUM, PAIR,
        feed("\"photo\"", ""), feed("\"photo\"", null)), null);
    // 1 for status, null-type, event and photo posts with no attachments; 2 for one photo; 3
    // video; 4 link; 5 for two or more photos, whether in subattachments or side by side.
    int[] expected = {1, 1, 1, 2, 3, 4, 5, 5, 1, 1};
    for (int i = 0; i < expected.length; i++) {
      assertEquals("post " + i, expected[i], adapter.getItemViewType(i));
    }
  }
}
