/*
 * The fields are package-private so Video reads them directly; an absent is_preferred stays false.
 */
package org.selsanex.model;

import java.io.Serializable;

/**
 * One thumbnail of a video; is_preferred marks the one the page chose.
 */
public class VideoThumbnailItem implements Serializable {
    String uri;
    boolean is_preferred;
}
