/*
 * Carries one video's title, source, picture and thumbnail list, and picks which thumbnail to show
 * for it.
 */
package org.selsanex.model;

/**
 * One video of the videos edge, filled by Gson; field names are the JSON keys.
 */
public class Video {
    String title;
    String source;
    String picture;
    VideoThumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * The uri of the thumbnail marked is_preferred, or null when there is none.
     */
    public String getPreferredThumbnail() {
        // The thumbnails object and its data list may each be absent from the JSON, so either
        // being null yields null instead of an exception.
        if (thumbnails != null && thumbnails.getData() != null) {
            for (VideoThumbnailItem item : thumbnails.getData()) {
                // The first marked item wins; any later item also marked is never looked at.
                if (item.is_preferred) {
                    return item.uri;
                }
            }
        }
        return null;
    }
}
