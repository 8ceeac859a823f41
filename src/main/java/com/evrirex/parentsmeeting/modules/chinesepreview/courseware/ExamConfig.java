/*
 * Constants for exam pages: a speech file folder name, two event codes and a minimum file size.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

/**
 * 考试配置常量
 */

public class ExamConfig {

    /** 语音文件目录 */
    public static final String SPEECH_FILE_DIR = "examspeech";

    public static final int EVENT_REFRESH = 100;

    public static final int EVENT_GET_ANSWER = 101;

    public static final int FILE_MIN_SIZE = 1024;
}
