/*
 * Holds one question with its stems, analytics, answers, materials, audios and per-character
 * stroke data, plus a mutable TessAnswer recording how it was answered. Value normalises text on
 * construction. The two audio URL getters resolve an "audio" entry's content against the audios
 * array by name. queryFontStrokes looks up stroke data for one character in fontList.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.util.List;

public class TopicDataInfo {
        public final String id;
        public final String type;
        public final String name;
        public final int option_num;
        public final int choice_type;
        public final String material_id;
        public final String options;
        public final Value[] stems;
        public final Value[] analytics;
        public final Value[] answers;
        public final Value[] materials;
        public final Audio[] audios;
        public final List<TopicFontData> fontList;
        /**
         * The reference is final, but the object's fields are rewritten by setTessAnswer, so one
         * instance lasts for the question's lifetime.
         */
        public final TessAnswer tessAnswer;

        public TopicDataInfo(String id, String type, String name, int option_num, String material_id, String options,
                int choice_type, Value[] stems, Value[] analytics, Value[] answers, Value[] materials, Audio[] audios,
                List<TopicFontData> fontList) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.option_num = option_num;
            this.choice_type = choice_type;
            this.material_id = material_id;
            this.options = options;
            this.stems = stems;
            this.analytics = analytics;
            this.answers = answers;
            this.materials = materials;
            this.audios = audios;
            this.fontList = fontList;
            // Every question starts unanswered: empty answers, score -1 and not right, so
            // TopicTypeInfo.isAllRight reports false until each question is marked right.
            tessAnswer = new TessAnswer("", "", -1, false);
        }

        /**
         * Changes the existing TessAnswer in place, so a reference obtained earlier from
         * getTessAnswer sees the new values.
         */
        public void setTessAnswer(String userAnswer, String rightAnswer, int score, boolean isRight) {
            tessAnswer.userAnswer = userAnswer;
            tessAnswer.rightAnswer = rightAnswer;
            tessAnswer.score = score;
            tessAnswer.isRight = isRight;
        }
        public TessAnswer getTessAnswer(){
            return tessAnswer;
        }
        /**
         * Returns null when fontList is null or nothing matches. The loop does not stop at a
         * match, so with duplicates the last one wins: entries ("大","a") and ("大","b") give "b".
         */
        public String queryFontStrokes(String font) {
            if(fontList == null) {
                return null;
            }
            String str = null;
            for (TopicFontData entity : fontList) {
                if (entity.font.equals(font)) {
                    str = entity.strokes;
                }
            }
            return str;
        }

        /**
         * The field initialisers are always replaced by the constructor arguments.
         */
        public static class TessAnswer{
            public String userAnswer="";
            public String rightAnswer="";
            public int score=-1;
            public boolean isRight=false;

            public TessAnswer(String userAnswer, String rightAnswer, int score, boolean isRight) {
                this.userAnswer = userAnswer;
                this.rightAnswer = rightAnswer;
                this.score = score;
                this.isRight = isRight;
            }
        }

        /**
         * Takes the content of the first stem whose type, lowercased and trimmed, is "audio", then
         * returns the value of the first Audio with that name. For example, a stem ("s1", "
         * Audio") and an audio ("s1", "v1") give "v1". Returns null if there is no audio stem or
         * no audio with that name.
         */
        public String getStemAudioUrl() {
            String name = null;
            for (Value value : stems) {
                String type = value.type;
                if (type != null) {
                    type = type.toLowerCase().trim();
                }
                if (type != null) {
                    if ("audio".equals(type)) {
                        name = value.content;
                        break;
                    }
                }
            }
            if (name == null) {
                return null;
            }
            String value = null;
            for (Audio value1 : audios) {
                if (value1.name.equals(name)) {
                    value = value1.value;
                    break;
                }
            }
            return value;
        }

        /**
         * Does the same lookup as getStemAudioUrl, but over analytics, using the shared audios
         * array.
         */
        public String getAnalyticAudioUrl() {
            String name = null;
            for (Value value : analytics) {
                String type = value.type;
                if (type != null) {
                    type = type.toLowerCase().trim();
                }
                if (type != null) {
                    if ("audio".equals(type)) {
                        name = value.content;
                        break;
                    }
                }
            }
            if (name == null) {
                return null;
            }
            String value = null;
            for (Audio value1 : audios) {
                if (value1.name.equals(name)) {
                    value = value1.value;
                    break;
                }
            }
            return value;
        }


    public static class Audio {
        public final String name;
        public final String value;
        public Audio(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }






    /**
     * Both fields are never null because null inputs become "". Content has "\r\n", "<br/>" and
     * "<br>" turned into "\n"; "\r\n" goes first so no stray "\r" is left. For example,
     * "a<br/>b\r\nc" becomes "a\nb\nc".
     */
    public static class Value {
        public final String content;
        public final String type;

        public Value(String content, String type) {
            if(type == null) {
                type = "";
            }
            if(content == null) {
                content = "";
            }
            content = content.replace("\r\n", "\n");
            content = content.replace("<br/>", "\n");
            content = content.replace("<br>"
                    , "\n");
            content = content.replace("<br>"
                    , "\n");
            this.content = content;
            this.type = type;
        }
    }

}
