/*
 * Carries an attachment's title, link URL, media and nested attachments, each returned unchanged;
 * subattachments reuses the Attachments type, so entries can contain entries.
 */
package org.selsanex.page.model;

import java.io.Serializable;

/**
 * One entry of a post's attachments. An album's entry holds its photos under subattachments.
 */
public class AttachmentItem implements Serializable {
  String title;
  String url;
  Media media;
  Attachments subattachments;

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public Media getMedia() {
    return media;
  }

  public Attachments getSubattachments() {
    return subattachments;
  }
}
