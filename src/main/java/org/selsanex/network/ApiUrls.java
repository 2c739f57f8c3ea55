/*
 * Builds the full devices and contact endpoint URLs by appending each fixed path to one shared
 * base.
 */
package org.selsanex.network;

public class ApiUrls {
    private static final String BASE_URL = "https://203.0.113.9:4000";

    private static final String DEVICES_PATH = "/api/devices";

    private static final String CONTACT_PATH = "/api/contact";

    public static final String getDevicesUrl() {
        return BASE_URL + DEVICES_PATH;
    }

    public static final String getContactUrl() {
        return BASE_URL + CONTACT_PATH;
    }
}
