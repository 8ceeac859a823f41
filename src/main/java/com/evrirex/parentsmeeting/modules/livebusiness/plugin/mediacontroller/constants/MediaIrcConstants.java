/*
 * Defines shared string keys, four with a local_ prefix and classmode without one, so callers
 * spell each key the same way.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants;

public class MediaIrcConstants {
    public final static String LOCAL_QUIT = "local_quit";
    public final static String LOCAL_OTHER_JOIN = "local_other_join";
    public final static String LOCAL_USER_COUNT = "local_userCount";
    public final static String LOCAL_USER_LIST = "local_userList";
    public final static String CLASS_MODE = "classmode";
}
