/*
 * Serializable wrapper around a list of video thumbnail items, with a plain getter and setter.
 */
package org.selsanex.model;

import java.io.Serializable;
import java.util.List;

public class VideoThumbnails implements Serializable {
    List<VideoThumbnailItem> data;

    public List<VideoThumbnailItem> getData() {
        return data;
    }

    public void setData(List<VideoThumbnailItem> data) {
        this.data = data;
    }
}
