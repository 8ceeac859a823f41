/*
 * Holds the scores for one spoken sentence of a role-play answer: accuracy, fluency and overall
 * score, the page and sentence number it belongs to, the voice time and per-term scores as
 * strings. Fields have plain getters and setters with no checks; ints are 0 and termsScore is null
 * until set. requestResult in LiveBusinessRolePlayerHttpManager puts a list of these into its body
 * under speechAnswerDetail.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity;

import java.util.List;

public class SpeechAnswerEntity {

        private int accurateScore;
        private int fluencyScore;
        private int pageId;
        private int score;
        private int sentenceNo;
        /**
         * The setter stores and the getter returns the same list reference, so a caller changing
         * the list changes it here too.
         */
        private List<String> termsScore;
        private int voiceTime;

        public int getSentenceNo() {
                return sentenceNo;
        }

        public void setSentenceNo(int sentenceNo) {
                this.sentenceNo = sentenceNo;
        }

        public int getPageId() {
                return pageId;
        }

        public void setPageId(int pageId) {
                this.pageId = pageId;
        }

        public List<String> getTermsScore() {
                return termsScore;
        }

        public void setTermsScore(List<String> termsScore) {
                this.termsScore = termsScore;
        }

        public int getAccurateScore() {
                return accurateScore;
        }

        public void setAccurateScore(int accurateScore) {
                this.accurateScore = accurateScore;
        }

        public int getFluencyScore() {
                return fluencyScore;
        }

        public void setFluencyScore(int fluencyScore) {
                this.fluencyScore = fluencyScore;
        }

        public int getScore() {
                return score;
        }

        public void setScore(int score) {
                this.score = score;
        }

        public int getVoiceTime() {
                return voiceTime;
        }

        public void setVoiceTime(int voiceTime) {
                this.voiceTime = voiceTime;
        }
}
