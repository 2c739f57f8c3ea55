/*
 * Wraps a single field holding the image URL, returned unchanged by getSrc.
 */
package org.selsanex.page.model;

import java.io.Serializable;

/**
 * The image of an attachment's media; src is its URL.
 */
public class Image implements Serializable {
  String src;

  public String getSrc() {
    return src;
  }
}
