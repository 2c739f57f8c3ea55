/*
 * A serializable wrapper around the response's data array of attachment items, so a Feed that
 * carries one can be put into an Intent extra.
 */
package org.selsanex.page.model;

import java.io.Serializable;
import java.util.List;

public class Attachments implements Serializable {
  
  List<AttachmentItem> data;

  public List<AttachmentItem> getData() {
    return data;
  }

  public void setData(List<AttachmentItem> data) {
    this.data = data;
  }
}
