/*
 * Stand-in for the Crashlytics kit, which no registry serves: a kit that Fabric.with is handed
 * and that reports nothing.
 */
package com.crashlytics.android;

/**
 * Empty, unlike the real kit, which offers static methods such as logException.
 */
public class Crashlytics {
}
