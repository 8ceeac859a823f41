package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;

/**
 * One entry of the English word error book list (QuestionEvent.OnGetEnglishWordErrorBookListEvent).
 */
public class EnglishWordErrorBookEntity implements Serializable {
}
