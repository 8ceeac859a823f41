/*
 * Holds two mutable static subject id values, 26 and 73.
 */
package com.evrirex.parentsmeeting.modules.liverecord;

public class SubjectIdConfig {
    public static int SUBJECTID_26 = 26;
    public static int SUBJECTID_73 = 73;
}
