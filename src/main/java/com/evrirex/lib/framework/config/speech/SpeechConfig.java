/*
 * Holds three static lookup tables from string names to string values, all sharing one key scheme.
 * Each has the fixed entries debug_app_id, debug_secretkey, debugId and releaseId, then pairs of
 * entries named <feature>Key and <feature>Value. Callers pick a table (map, map20 or map30) and
 * read from it with get, since the class has no methods of its own. The tables are built once, in
 * declaration order, when the class is initialized. All three fields are public, static, non-final
 * and mutable, so a put, remove or reassignment by any caller changes what every other reader of
 * that table sees.
 */
package com.evrirex.lib.framework.config.speech;

import java.util.HashMap;

/**
 * Has no constructor or methods beyond the defaults, so all access goes straight through the
 * static fields.
 */
public class SpeechConfig {

    /**
     * Built with double-brace initialization: an anonymous HashMap subclass whose instance
     * initializer runs the put calls below, so the map is already full when the field is assigned.
     * It holds 30 entries and is the only table with the aiMateFeedback pair.
     */
    public static HashMap<String, String> map = new HashMap<String, String>() {
        {
            // These two entries hold the same strings in all three tables, so changing them here
            // leaves map20 and map30 unchanged; each table must be edited separately.
            put("debug_app_id", "YOUR_DEBUG_APP_ID");
            put("debug_secretkey", "YOUR_DEBUG_SECRET_KEY");
            // debugId and releaseId hold long opaque strings that differ from table to table. This
            // class neither parses nor checks them, so a replacement must be copied in whole.
            put("debugId", "VEFMTAEAAAAAAAAAAAAAAFYQnMWKlj4xUAEAAAAAAABEAQAAAAAAAOYEO4QzRgiozJvIbvO+lH+FSPkSGdY7rTGPDtIbABwZRrMZ835rD7V3y2KipvAklBvA8uww6U8p8ZqB7XIsPGzFlje8XVhFSTAdZ2i7SZB77EgFKucDUsHSbyoGGa1ABwRJiTOkopbPlj66IfAbleiFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGQ==");
            put("releaseId", "VEFMTAEAAAAAAAAAAAAAALE2Gel6BFnTUAEAAAAAAABEAQAAAAAAAOYEO4QzRgiozJvIbvO+lH+FSPkSGdY7rTGPDtIbABwZNxFIEknbcB+WnYMIILghpSV+N/ndCY5zJ/tNKFRqG+LFlje8XVhFSTAdZ2i7SZB7zT9oHjqBcLVunj+UnzMrYoVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGQ==");
            // From here on each feature takes two entries, <feature>Key then <feature>Value. The
            // order of the puts has no effect on lookup, because HashMap finds entries by key, not
            // by position.
            put("collectiveSpeechKey", "YOUR_COLLECTIVE_SPEECH_APP_ID");
            put("collectiveSpeechValue", "YOUR_COLLECTIVE_SPEECH_SECRET");
            put("aqKey", "YOUR_AQ_APP_ID");
            put("aqValue", "YOUR_AQ_SECRET");
            put("commonKey", "YOUR_COMMON_APP_ID");
            put("commonValue", "YOUR_COMMON_SECRET");
            put("phoneticAnswerKey", "YOUR_PHONETIC_ANSWER_APP_ID");
            put("phoneticAnswerValue", "YOUR_PHONETIC_ANSWER_SECRET");
            put("speechAssessmentKey", "YOUR_SPEECH_ASSESSMENT_APP_ID");
            put("speechAssessmentValue", "YOUR_SPEECH_ASSESSMENT_SECRET");
            put("voiceBarrageKey", "YOUR_VOICE_BARRAGE_APP_ID");
            put("voiceBarrageValue", "YOUR_VOICE_BARRAGE_SECRET");
            // The lookup string is spelled chaAreaInputKey exactly as written here; a get with any
            // other spelling finds no entry and returns null.
            put("chaAreaInputKey", "YOUR_CHAT_AREA_INPUT_APP_ID");
            put("chaAreaInputValue", "YOUR_CHAT_AREA_INPUT_SECRET");
            put("pinyinEvaluationKey", "YOUR_PINYIN_EVALUATION_APP_ID");
            put("pinyinEvaluationValue", "YOUR_PINYIN_EVALUATION_SECRET");
            put("rolePlayKey", "YOUR_ROLE_PLAY_APP_ID");
            put("rolePlayValue", "YOUR_ROLE_PLAY_SECRET");
            put("littleSpeakerKey", "YOUR_LITTLE_SPEAKER_APP_ID");
            put("littleSpeakerValue", "YOUR_LITTLE_SPEAKER_SECRET");
            put("voiceReaderKey", "YOUR_VOICE_READER_APP_ID");
            put("voiceReaderValue", "YOUR_VOICE_READER_SECRET");
            put("xesAppCommonKey", "YOUR_APP_COMMON_APP_ID");
            put("xesAppCommonValue", "YOUR_APP_COMMON_SECRET");
            // Only map has this pair. get("aiMateFeedbackKey") on map20 or map30 returns null, so
            // code that reads it from those tables gets null rather than a value.
            put("aiMateFeedbackKey", "YOUR_AI_MATE_FEEDBACK_APP_ID");
            put("aiMateFeedbackValue", "YOUR_AI_MATE_FEEDBACK_SECRET");
        }
    };

    /**
     * Second table, built the same way as map, with 28 entries. It has the same key names as map
     * except for the aiMateFeedback pair, and its feature values end in _20.
     */
    public static HashMap<String, String> map20 = new HashMap<String, String>() {
        {
            // HashMap keeps one value per key. If a put for a key already in this block were added
            // further down, the later value would replace the earlier one and the entry count
            // would stay 28.
            put("debug_app_id", "YOUR_DEBUG_APP_ID");
            put("debug_secretkey", "YOUR_DEBUG_SECRET_KEY");
            // The key matches the one in map and map30, but the string is different. Choosing the
            // table is therefore what decides which debugId a caller receives.
            put("debugId", "VEFMTAEAAAAAAAAAAAAAAEcTbdMiBUpgUAEAAAAAAABEAQAAAAAAAOYEO4QzRgiozJvIbvO+lH+FSPkSGdY7rTGPDtIbABwZsEpehcsMblgjMmeO0qc8n5pGSzHR++JfcUK5fOvSPZXFlje8XVhFSTAdZ2i7SZB7PiiL7JYQJcp8vkskZC5mwojXd7VmzJN3hQQFZoxy9J6FSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGQ==");
            put("releaseId", "VEFMTAEAAAAAAAAAAAAAAIM6/SCvgnEZUAEAAAAAAABEAQAAAAAAAOYEO4QzRgiozJvIbvO+lH+FSPkSGdY7rTGPDtIbABwZeZLRD30tcgtmS3g8BZTaJZp28TvStlqYcaoBfgi6eg7Flje8XVhFSTAdZ2i7SZB7FfV/S8vn6n5peHzOhISpEYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGQ==");
            // The feature pairs follow the same order and names as in map, so the same key string
            // works against any of the three tables.
            put("collectiveSpeechKey", "YOUR_COLLECTIVE_SPEECH_APP_ID_20");
            put("collectiveSpeechValue", "YOUR_COLLECTIVE_SPEECH_SECRET_20");
            put("aqKey", "YOUR_AQ_APP_ID_20");
            put("aqValue", "YOUR_AQ_SECRET_20");
            put("commonKey", "YOUR_COMMON_APP_ID_20");
            put("commonValue", "YOUR_COMMON_SECRET_20");
            put("phoneticAnswerKey", "YOUR_PHONETIC_ANSWER_APP_ID_20");
            put("phoneticAnswerValue", "YOUR_PHONETIC_ANSWER_SECRET_20");
            put("speechAssessmentKey", "YOUR_SPEECH_ASSESSMENT_APP_ID_20");
            put("speechAssessmentValue", "YOUR_SPEECH_ASSESSMENT_SECRET_20");
            put("voiceBarrageKey", "YOUR_VOICE_BARRAGE_APP_ID_20");
            put("voiceBarrageValue", "YOUR_VOICE_BARRAGE_SECRET_20");
            put("chaAreaInputKey", "YOUR_CHAT_AREA_INPUT_APP_ID_20");
            put("chaAreaInputValue", "YOUR_CHAT_AREA_INPUT_SECRET_20");
            put("pinyinEvaluationKey", "YOUR_PINYIN_EVALUATION_APP_ID_20");
            put("pinyinEvaluationValue", "YOUR_PINYIN_EVALUATION_SECRET_20");
            put("rolePlayKey", "YOUR_ROLE_PLAY_APP_ID_20");
            put("rolePlayValue", "YOUR_ROLE_PLAY_SECRET_20");
            put("littleSpeakerKey", "YOUR_LITTLE_SPEAKER_APP_ID_20");
            put("littleSpeakerValue", "YOUR_LITTLE_SPEAKER_SECRET_20");
            put("voiceReaderKey", "YOUR_VOICE_READER_APP_ID_20");
            put("voiceReaderValue", "YOUR_VOICE_READER_SECRET_20");
            put("xesAppCommonKey", "YOUR_APP_COMMON_APP_ID_20");
            // Last entry of map20. Unlike map, no aiMateFeedback pair follows it.
            put("xesAppCommonValue", "YOUR_APP_COMMON_SECRET_20");
        }
    };

    /**
     * Third table, built the same way and with the same 28 keys as map20, with its feature values
     * ending in _30.
     */
    public static HashMap<String, String> map30 = new HashMap<String, String>() {
        {
            // The same shared debug pair appears a third time, identical to its copies in map and
            // map20.
            put("debug_app_id", "YOUR_DEBUG_APP_ID");
            put("debug_secretkey", "YOUR_DEBUG_SECRET_KEY");
            // As in map20, the debugId and releaseId strings here are distinct from those in the
            // other two tables.
            put("debugId", "VEFMTAEAAAAAAAAAAAAAAMW/BuaEAqccUAEAAAAAAABEAQAAAAAAAOYEO4QzRgiozJvIbvO+lH+FSPkSGdY7rTGPDtIbABwZiW9djuufMzxJiEJGRf0nSS2kvmqQvhPAHKZWa8J8wgQCYrQ41+RrzzG1b8bFCN5DMdMwAuEwYsdbIRLHZwxBgoVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGQ==");
            put("releaseId", "VEFMTAEAAAAAAAAAAAAAACNMTaBLf70ZUAEAAAAAAABEAQAAAAAAAOYEO4QzRgiozJvIbvO+lH+FSPkSGdY7rTGPDtIbABwZ1jVVsjCphBonP27NoMVAXpWqQXSJNJG/IIay1LFqofkCYrQ41+RrzzG1b8bFCN5D6HU/5Emy2Hgbr7SHfGFyRYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGYVI+RIZ1jutMY8O0hsAHBmFSPkSGdY7rTGPDtIbABwZhUj5EhnWO60xjw7SGwAcGQ==");
            // Feature pairs again follow the order used in map20, with _30 in place of _20 in each
            // value.
            put("collectiveSpeechKey", "YOUR_COLLECTIVE_SPEECH_APP_ID_30");
            put("collectiveSpeechValue", "YOUR_COLLECTIVE_SPEECH_SECRET_30");
            put("aqKey", "YOUR_AQ_APP_ID_30");
            put("aqValue", "YOUR_AQ_SECRET_30");
            put("commonKey", "YOUR_COMMON_APP_ID_30");
            put("commonValue", "YOUR_COMMON_SECRET_30");
            put("phoneticAnswerKey", "YOUR_PHONETIC_ANSWER_APP_ID_30");
            put("phoneticAnswerValue", "YOUR_PHONETIC_ANSWER_SECRET_30");
            put("speechAssessmentKey", "YOUR_SPEECH_ASSESSMENT_APP_ID_30");
            put("speechAssessmentValue", "YOUR_SPEECH_ASSESSMENT_SECRET_30");
            put("voiceBarrageKey", "YOUR_VOICE_BARRAGE_APP_ID_30");
            put("voiceBarrageValue", "YOUR_VOICE_BARRAGE_SECRET_30");
            put("chaAreaInputKey", "YOUR_CHAT_AREA_INPUT_APP_ID_30");
            put("chaAreaInputValue", "YOUR_CHAT_AREA_INPUT_SECRET_30");
            put("pinyinEvaluationKey", "YOUR_PINYIN_EVALUATION_APP_ID_30");
            put("pinyinEvaluationValue", "YOUR_PINYIN_EVALUATION_SECRET_30");
            put("rolePlayKey", "YOUR_ROLE_PLAY_APP_ID_30");
            put("rolePlayValue", "YOUR_ROLE_PLAY_SECRET_30");
            put("littleSpeakerKey", "YOUR_LITTLE_SPEAKER_APP_ID_30");
            put("littleSpeakerValue", "YOUR_LITTLE_SPEAKER_SECRET_30");
            put("voiceReaderKey", "YOUR_VOICE_READER_APP_ID_30");
            put("voiceReaderValue", "YOUR_VOICE_READER_SECRET_30");
            put("xesAppCommonKey", "YOUR_APP_COMMON_APP_ID_30");
            // Last entry of map30, matching where map20 ends, so the two tables hold the same set
            // of keys.
            put("xesAppCommonValue", "YOUR_APP_COMMON_SECRET_30");
        }
    };

}
