package com.evrirex.common.business.sharebusiness.config;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded courses keep their local files.
 */
public class LocalCourseConfig {

    /** Folder of the per-user study records (the user's id and "/userRecord.txt" follow). */
    public static final String STUDY_RECORD_FILEPATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "parentsmeeting/studyrecord/";
}
