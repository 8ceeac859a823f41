// Stand-in for the maker's event-tracking SDK (com.xrs.bury): plain, sends and stores nothing.
package com.xrs.bury.xrsbury;

/**
 * Click, show, page and launch events. Each event is an event id with optional parameters.
 * The stand-in has no upload channel, so every call is accepted and dropped.
 */
public class XrsBury {

    public static void clickBury(String eventId, Object... params) {
    }

    public static void showBury(String eventId, Object... params) {
    }

    public static void pageStartBury(String eventId, Object... params) {
    }

    public static void pageEndBury(String eventId, Object... params) {
    }

    /**
     * params is a JSON string or a map of the event's parameters.
     */
    public static void clickBury4id(String eventId, Object params) {
    }

    public static void showBury4id(String eventId, Object params) {
    }

    public static void click(String clickId) {
    }

    public static void show(String showId) {
    }

    public static void launchBury(String eventId, String launchType, String fromPush, String pushContent) {
    }

    public static void onPvStart() {
    }

    public static void onPvEnd(Object params) {
    }

    public static void onFragmentPvStart(Class<?> page) {
    }

    public static void onFragmentPvStart(String page) {
    }

    public static void onFragmentPvEnd(Class<?> page) {
    }

    public static void onFragmentPvEnd(String page) {
    }

    public static void onFragmentPvEnd(Class<?> page, Object params) {
    }

    public static void pvStrByTag(String tag) {
    }

    public static void pvEndByTag(String tag, Object params) {
    }
}
