/*
 * Carries the next-page URL of a list response; getNext returns null when the JSON has no next.
 */
package org.selsanex.page.model;

import java.io.Serializable;

/**
 * The paging object of a Graph API list. next is the URL of the following page, absent on the last.
 */
public class Paging implements Serializable {
  String next;

  public String getNext() {
    return next;
  }
}
