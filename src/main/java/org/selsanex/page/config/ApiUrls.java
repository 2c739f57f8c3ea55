/*
 * Builds the Graph API request URLs for the page feed, its photos and its videos. Each one starts
 * with the base address from graphUrl, so setting the graph.url system property sends every
 * request to another server.
 */
package org.selsanex.page.config;

public class ApiUrls {

  /**
   * The Graph API's address: the system property graph.url when set, the real server otherwise.
   */
  private static String graphUrl() {
    return System.getProperty("graph.url", "https://graph.facebook.com");
  }

  public static String getFeedUrl() {
    // The field list asks for attachments with their nested subattachments and media. Feed walks
    // that nesting to find photo URLs.
    return graphUrl() + "/YOUR_PAGE_ID/feed?fields=message,attachments{description,type,title,media,url,subattachments},caption,type,child_attachments,description,link,full_picture,from,id,message_tags,name,picture,source,story,story_tags,target,created_time,timeline_visibility&access_token=YOUR_ACCESS_TOKEN";
  }

  public static String getPhotosUrl() {
    return graphUrl() + "/YOUR_PHOTOS_ID/photos?fields=name,picture,source,created_time&access_token=YOUR_ACCESS_TOKEN";
  }

  public static String getVideosUrl() {
    return graphUrl() + "/YOUR_PAGE_ID/videos?fields=picture,thumbnails,title,source,created_time&access_token=YOUR_ACCESS_TOKEN";
  }

}
