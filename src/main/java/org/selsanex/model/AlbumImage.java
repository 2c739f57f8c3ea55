/*
 * Carries one photo's name, source URL and creation time, each returned unchanged by its getter;
 * nothing here ever sets them.
 */
package org.selsanex.model;

import java.util.Date;

/**
 * One photo of the photos edge, filled by Gson; field names are the JSON keys.
 */
public class AlbumImage {
    String name;
    String source;
    Date created_time;

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public Date getCreated_time() {
        return created_time;
    }
}
