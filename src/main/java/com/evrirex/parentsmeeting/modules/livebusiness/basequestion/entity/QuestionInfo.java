/*
 * Describes one interaction placed on a courseware page: its id, type, number, its choice, answer
 * and input kinds, answer area, display style and a list of answer description strings. It is a
 * plain holder with accessors only and no toString, so it prints in Java's default class-and-hash
 * form.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity;

import java.util.List;

public class QuestionInfo {

    int id;
    int type;
    int num;
    int choiceType;
    /**
     * answerType alone starts at -1 instead of 0, so an instance built without that value reports
     * -1, while every other int reports 0.
     */
    int answerType = -1;
    int inputType;
    boolean isOverPage;
    int answerArea;
    int answerShowType;
    /**
     * Null when never set; the getter returns the stored list itself, not a copy.
     */
    List<String> answerDescribe;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public boolean isOverPage() {
        return isOverPage;
    }

    public void setOverPage(boolean overPage) {
        isOverPage = overPage;
    }

    public int getAnswerArea() {
        return answerArea;
    }

    public void setAnswerArea(int answerArea) {
        this.answerArea = answerArea;
    }

    public int getAnswerShowType() {
        return answerShowType;
    }

    public void setAnswerShowType(int answerShowType) {
        this.answerShowType = answerShowType;
    }

    public List<String> getAnswerDescribe() {
        return answerDescribe;
    }

    public void setAnswerDescribe(List<String> answerDescribe) {
        this.answerDescribe = answerDescribe;
    }
}
