/*
 * Holds the log tag string shared by the tutor-accompany module.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.config;

public class TutorAccompanyConfig {

    /**  LOG标签  */
    public static final String TAG = "tutorAccompany";
}
