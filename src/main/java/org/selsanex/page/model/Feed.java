/*
 * Gson fills this class from one post in the feed response: each field name matches a requested
 * JSON key, and the class is Serializable so it can be passed as an Intent extra. Besides plain
 * accessors, it builds display text and, for posts whose type is photo, picks the list that holds
 * the photos. A single attachment that has subattachments means the photos are in the
 * subattachments; otherwise the top-level list is used. getMediaAttachments, getAttachmentLength
 * and getAttachmentImageURL each repeat this choice, so they must change together.
 */
package org.selsanex.page.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Feed implements Serializable {
  public static final String TAG = Feed.class.getSimpleName();
  Paging paging;
  /**
   * Gson parses this with its configured date format, which the feed fragment sets to
   * yyyy-MM-dd'T'HH:mm:ssz.
   */
  Date created_time;
  String message;
  String name;
  String id;
  String caption;
  String story;
  String type;
  String link;
  String source; // For videos
  String picture;
  String full_picture;
  String description;
  Attachments attachments;

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Date getCreated_time() {
    return created_time;
  }

  public void setCreated_time(Date created_time) {
    this.created_time = created_time;
  }

  public Paging getPaging() {
    return paging;
  }

  public void setPaging(Paging paging) {
    this.paging = paging;
  }

  public String getPicture() {
    return picture;
  }

  public void setPicture(String picture) {
    this.picture = picture;
  }

  public String getFull_picture() {
    return full_picture;
  }

  public void setFull_picture(String full_picture) {
    this.full_picture = full_picture;
  }

  public String getStory() {
    return story;
  }

  public void setStory(String story) {
    this.story = story;
  }

  public String getType() {
    return type;
  }

  /**
   * Falls back from message to story to name, and returns an empty string instead of null when all
   * three are null. A message that is empty but not null still wins.
   */
  public String getDisplayTitle() {
    String title = getMessage();
    if (title == null) {
      title = getStory();
      if (title == null) {
        title = getName();
        if (title == null) {
          title = "";
        }
      }
    }
    return title;
  }

  /**
   * Fills caption lazily from the first attachment's title and stores it in the field, so
   * getCaption later returns the derived value. Any exception in the chain stores an empty string.
   * A null title leaves caption null, so the lookup runs again on the next call.
   */
  public String getDisplayCaption() {
    if (caption == null) {
      try {
        caption = getAttachments().getData().get(0).getTitle();
      } catch (Exception e) {
        caption = "";
      }
    }
    return caption;
  }

  /**
   * Returns an empty list when the type is not photo. For example, one attachment with three
   * subattachments yields those three, and two top-level attachments yield both. The list returned
   * is the model's own list, not a new one.
   */
  public List<AttachmentItem> getMediaAttachments() {
    List<AttachmentItem> list = new ArrayList<>();
    if (type.equals("photo")) {
      // Get Attachments Data, Has different cases
      List<AttachmentItem> data = attachments.getData();
      if (data != null) {
        if (data.size() == 1) {
          // Find if subattachments exist
          Attachments sub = data.get(0).getSubattachments();
          if (sub != null) {
            // Get its data
            list = sub.getData();
          } else {
            list = data;
          }
        } else if (data.size() >= 1) {
          list = data;
        }
      }
    } else {
      Log.e(TAG, "getMediaAttachments: Type is invalid " + type);
    }
    return list;
  }

  /**
   * Counts photos by the same rule as getMediaAttachments. Returns zero when the type is not photo
   * or the data is null.
   */
  public int getAttachmentLength() {
    int length = 0;
    if (type.equals("photo")) {
      // Get Attachments Data, Has different cases
      List<AttachmentItem> data = attachments.getData();
      if (data != null) {
        if (data.size() == 1) {
          // Find if subattachments exist
          Attachments sub = data.get(0).getSubattachments();
          if (sub != null) {
            // Get its data
            length = sub.getData().size();
          } else {
            length = data.size();
          }
        } else if (data.size() >= 1) {
          length = data.size();
        }
      }
    } else {
      Log.e(TAG, "Type is invalid " + type);
    }
    return length;
  }

  /**
   * Returns the image src at index i of the chosen list. Each lookup swallows its exception, so an
   * index out of range or a null media or image gives an empty string.
   */
  public String getAttachmentImageURL(int i) {
    String url = "";
    if (type.equals("photo")) {
      // Get Attachments Data, Has different cases
      List<AttachmentItem> data = attachments.getData();
      if (data != null) {
        if (data.size() == 1) {
          // Find if subattachments exist
          Attachments sub = data.get(0).getSubattachments();
          if (sub != null) {
            List<AttachmentItem> subData = sub.getData();
            // Get its data
            try {
              url = subData.get(i).getMedia().getImage().getSrc();
            } catch (Exception e) {
            }
          } else {
            try {
              url = data.get(i).getMedia().getImage().getSrc();
            } catch (Exception e) {
            }
          }
        } else if (data.size() >= 1) {
          if (attachments != null) {
            List<AttachmentItem> subData = attachments.getData();
            try {
              url = subData.get(i).getMedia().getImage().getSrc();
            } catch (Exception e) {
            }
          } else {
            try {
              url = data.get(i).getMedia().getImage().getSrc();
            } catch (Exception e) {
            }
          }
        }
      }
    }
    return url;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getCaption() {
    return caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public Attachments getAttachments() {
    return attachments;
  }

  public void setAttachments(Attachments attachments) {
    this.attachments = attachments;
  }
}
