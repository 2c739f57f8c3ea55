/*
 * A serializable holder for an attachment's media. Feed reads the photo src through its image.
 */
package org.selsanex.page.model;

import java.io.Serializable;

public class Media implements Serializable {
  Image image;

  public Image getImage() {
    return image;
  }

  public void setImage(Image image) {
    this.image = image;
  }
}
