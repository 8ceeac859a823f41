/*
 * Shared route paths for the practice and result pages, plus the page codes used by iwriter.
 */
package com.evrirex.parentsmeeting.modules.studycenter.config;

public class RouterConstants {

	public static final String KEQING_PRACTICE = "/homeworkpapertest/PracticeActivity";
	public static final String KEQING_QUESTION = "/homeworkpapertest/QuestionResultActivity";

    public static final int IWRITER_PAGE_CAMERA = 1;
    public static final int IWRITER_PAGE_VIEW = 2;

}
