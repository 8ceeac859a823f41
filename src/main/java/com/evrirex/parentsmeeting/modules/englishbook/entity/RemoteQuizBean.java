/*
 * Pairs a quiz id with an answer, both held as strings.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import java.io.Serializable;

public class RemoteQuizBean implements Serializable {
    public String quizId;
    public String answer;
}
