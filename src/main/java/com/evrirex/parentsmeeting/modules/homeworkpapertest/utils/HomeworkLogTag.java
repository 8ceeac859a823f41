/*
 * Constant log tags for homework voice-test and image-load logging.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.utils;

public interface HomeworkLogTag {
    String VOICE_TEST_TAG = "HOMEWORK_VOICE_TEST";
    String IMAGE_LOAD_TAG = "HOMEWORK_IMAGE_LOAD";
}
