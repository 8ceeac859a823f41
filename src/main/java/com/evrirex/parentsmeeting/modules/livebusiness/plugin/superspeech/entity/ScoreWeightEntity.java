/*
 * Mutable holder for five integer AI sub-scores (vocabulary, logic, fluency, emotion and meaning),
 * each with a plain getter and setter. Every field starts at 0 until it is set, and no range is
 * checked. The same five values appear as separate int parameters of
 * SuperSpeechHttpManager.uploadSpeechShow, which sends them under the same key names as these
 * fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity;

/**
 * <p>
 * 五个得分说明，VocabAiScore 词汇得分 LogicAiScore 逻辑得分 FluentAiScore 流利度得分 EmotionAiScore 情感得分 MeanAiScore 语意得分
 */

public class ScoreWeightEntity {

    private int emotionAiScore;
    private int fluentAiScore;
    private int logicAiScore;
    private int meanAiScore;
    private int vocabAiScore;

    public int getFluentAiScore() {
        return fluentAiScore;
    }

    public void setFluentAiScore(int fluentAiScore) {
        this.fluentAiScore = fluentAiScore;
    }

    public int getEmotionAiScore() {
        return emotionAiScore;
    }

    public void setEmotionAiScore(int emotionAiScore) {
        this.emotionAiScore = emotionAiScore;
    }

    public int getMeanAiScore() {
        return meanAiScore;
    }

    public void setMeanAiScore(int meanAiScore) {
        this.meanAiScore = meanAiScore;
    }

    public int getVocabAiScore() {
        return vocabAiScore;
    }

    public void setVocabAiScore(int vocabAiScore) {
        this.vocabAiScore = vocabAiScore;
    }

    public int getLogicAiScore() {
        return logicAiScore;
    }

    public void setLogicAiScore(int logicAiScore) {
        this.logicAiScore = logicAiScore;
    }
}
