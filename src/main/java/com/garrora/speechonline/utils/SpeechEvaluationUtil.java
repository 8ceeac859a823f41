/*
 * Interprets the string parameter map for a speech evaluation and the JSON result that comes back.
 * Each flag or number getter reads one key and falls back to a fixed default when the key is
 * missing, empty or unparseable. getCoreType combines the English flag, the "evaluator_core_type"
 * code and the reference text to pick a core type string. The list builders turn the result JSON
 * into PhoneScoreOnline entries, one per word, upper-cased and carrying a tone only when the JSON
 * has one. The remaining helpers classify caller types and format a score list for logging.
 */
package com.garrora.speechonline.utils;

import android.text.TextUtils;

import com.garrora.speechonline.speechrecognizer.PhoneScoreOnline;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEvaluationUtil {

    //是否英文评测
    public static boolean isEnglish(Map<String, String> map) {
        // Only the exact value "1" counts as English; a missing key gives null and therefore
        // false.
        String s = map.get("isEnglish");

        return TextUtils.equals(s, "1");
    }

    public static boolean getIsPinYin(Map<String, String> map) {
        String pinYin = map.get("is_pinyin");
        if (TextUtils.isEmpty(pinYin)) {
            return false;
        }
        return TextUtils.equals(pinYin, "1");
    }

    //是否多识别评测
    public static boolean getIsMultiRec(Map<String, String> map) {
        // Only the code "5" means multi-recognition.
        String multiRec = map.get("evaluator_core_type");
        if (TextUtils.isEmpty(multiRec)) {
            return false;
        }
        return "5".equals(multiRec) || "5".equals(multiRec);
    }

    //评测类型cn.rec.score  en.rec.score 等等
    public static String getCoreType(Map<String, String> map) {
        String typeArr = map.get("assess_ref");
        String typeStr = map.get("evaluator_core_type");
        // An explicit code of "4" or "5" wins. For Chinese, the literal "cn.pred.score" is
        // accepted as well. Any other code, such as "1", falls through to the choice based on the
        // reference text below.
        if (typeStr != null && !TextUtils.isEmpty(typeStr)) {
            if (isEnglish(map)) {
                if ("4".equals(typeStr)) {
                    return "en.pred.score";
                } else if ("5".equals(typeStr)) {
                    return "en.multirec.score";
                }
            } else {
                if ("4".equals(typeStr) || "cn.pred.score".equals(typeStr)) {
                    return "cn.pred.score";
                } else if ("5".equals(typeStr)) {
                    return "cn.multirec.score";
                }
            }
        }
        // "assess_ref" must be present here. Trimming first keeps leading or trailing spaces from
        // making a single word look like a sentence.
        typeArr = typeArr.trim();
        if (isEnglish(map)) {
            if (typeArr.contains("|")) {
                //单词复读
                return "en.rec.score";
            } else if (typeArr.contains(" ")) {
                //句子复读
                return "en.snt.score";
            } else {
                //英文单词
                return "en.word.score";
            }
        } else {
            // Chinese has no single-word type, so any text without "|" is scored as a sentence.
            if (typeArr.contains("|")) {
                //中文复读类型
                return "cn.rec.score";
            } else {
                //中文双字词
                return "cn.snt.score";
            }
        }
    }

    //句子评测严格程度
    public static int getgrade_tight(Map<String, String> map) {
        String grade_tight = map.get("grade_tight");
        // The strictness defaults to 0 when the key is missing or not an integer.
        int default_value = 0;
        if (!TextUtils.isEmpty(grade_tight)) {
            return parseInt(grade_tight, default_value);
        }
        return default_value;
    }

    //句尾停顿时间
    public static int getvad_pause_sec(Map<String, String> map) {
        String vad_pause_sec = map.get("vad_pause_sec");
        // Defaults to 5 when missing or not an integer; for example "2.5" fails Integer.parseInt
        // and gives 5.
        int default_value = 5;
        if (!TextUtils.isEmpty(vad_pause_sec)) {
            return parseInt(vad_pause_sec, default_value);
        }
        return default_value;
    }

    //音频文件base64编码
    public static String getAudioBase64(Map<String, String> map) {
        // Returned as stored, which is null when the key is absent.
        return map.get("audio_base64");
    }

    //音频类型
    public static String getMimeType(Map<String, String> map) {
        return map.get("mime_type");
    }

    //触发录音超时时间
    public static int getvad_st_sil_sec(Map<String, String> map) {
        String vad_st_sil_sec = map.get("vad_st_sil_sec");
        // Defaults to 10 under the same rules as the other integer getters.
        int default_value = 10;
        if (!TextUtils.isEmpty(vad_st_sil_sec)) {
            return parseInt(vad_st_sil_sec, default_value);
        }
        return default_value;
    }

    //decoder_prop.suffix_penal_quick
    public static float getsuffix_penal_quick(Map<String, String> map) {
        // Keys are tried in array order, and the first non-empty value is used.
        String[] keys = new String[]{"suffix_penal_quick"};
        float default_value = 5f;
        for (String key : keys) {
            String suffix_penal_quick = map.get(key);
            if (!TextUtils.isEmpty(suffix_penal_quick)) {
                // The parsed value is truncated to a whole number before it is returned as a
                // float, so "5.8" gives 5.0, while an unparseable value still gives 5.0.
                return (int) parseFloat(suffix_penal_quick, default_value);
            }
        }
        return default_value;
    }

    public static float getearly_return_score(Map<String, String> map) {
        String[] keys = new String[]{"early_return_score"};
        // Defaults to 60 when the key is missing, empty or not a number.
        float default_value = 60f;
        for (String key : keys) {
            String suffix_penal_quick = map.get(key);
            if (!TextUtils.isEmpty(suffix_penal_quick)) {
                return parseFloat(suffix_penal_quick, default_value);
            }
        }
        return default_value;
    }

    public static float getearly_return_sec(Map<String, String> map) {
        String[] keys = new String[]{"early_return_sec"};
        // Defaults to 2 when the key is missing, empty or not a number.
        float default_value = 2f;
        for (String key : keys) {
            String suffix_penal_quick = map.get(key);
            if (!TextUtils.isEmpty(suffix_penal_quick)) {
                return parseFloat(suffix_penal_quick, default_value);
            }
        }
        return default_value;
    }


    /**
     * Any parse failure, such as null or "abc", yields the default. Float.parseFloat ignores
     * surrounding whitespace.
     */
    private static float parseFloat(String suffix_penal_quick, float default_value) {
        try {
            return Float.parseFloat(suffix_penal_quick);
        } catch (Exception e) {
        }
        return default_value;
    }

    /**
     * Unlike Float.parseFloat, Integer.parseInt rejects surrounding spaces, so " 3" falls back to
     * the default.
     */
    private static int parseInt(String suffix_penal_quick, int default_value) {
        try {
            return Integer.parseInt(suffix_penal_quick);
        } catch (Exception e) {
        }
        return default_value;
    }

    /**
     * Flattens the "snt_details" entries of every sentence into one list, in order; sentences
     * without details add nothing. A missing "sentences" array or a non-object element throws
     * inside the try. That exception is reported and the result is an immutable empty list rather
     * than a partial one.
     */
    public static List<PhoneScoreOnline> getSentencesScoreList(JSONObject jsonObject) {
        try {
            JSONArray sentJSONArray = jsonObject.optJSONArray("sentences");
            List<PhoneScoreOnline> phonemeList = new ArrayList<PhoneScoreOnline>();
            for (int i = 0; i < sentJSONArray.length(); i++) {
                JSONObject wordObject = (JSONObject) sentJSONArray.get(i);
                JSONArray phonemesJSONArray = wordObject.optJSONArray("snt_details");

                if (phonemesJSONArray != null && phonemesJSONArray.length() > 0) {
                    for (int j = 0; j < phonemesJSONArray.length(); j++) {
                        JSONObject phonemeObject = (JSONObject) phonemesJSONArray.get(j);
                        String phoneme = phonemeObject.optString("word");
                        if (!TextUtils.isEmpty(phoneme)) {
                            phoneme = phoneme.toUpperCase();//大写
                        }
                        PhoneScoreOnline phoneScoreOnline;
                        // optInt yields 0 when "score" is absent or not numeric.
                        int score = phonemeObject.optInt("score");
                        // has() decides which constructor is used, so an absent tone is not turned
                        // into 0 by optInt.
                        if (phonemeObject.has("tone")) {
                            int tone = phonemeObject.optInt("tone");
                            phoneScoreOnline = new PhoneScoreOnline(phoneme, score, tone);
                        } else {
                            phoneScoreOnline = new PhoneScoreOnline(phoneme, score);
                        }
                        phonemeList.add(phoneScoreOnline);
                    }
                }
            }
            return phonemeList;
        } catch (Exception e) {
            XesCrashReport.postCatchedException(e);
        }
        return Collections.emptyList();
    }

    /**
     * Uses the same per-word mapping as the sentence version, but reads a top-level "words" array.
     * Here errors are not caught: a JSONException from get reaches the caller. A missing or empty
     * array gives an immutable empty list.
     */
    public static List<PhoneScoreOnline> getPhoneScoreList(JSONObject jsonObject) throws JSONException {
        JSONArray wordsJSONArray = jsonObject.optJSONArray("words");
        if (wordsJSONArray != null && wordsJSONArray.length() > 0) {
            List<PhoneScoreOnline> phonemeList = new ArrayList<PhoneScoreOnline>();
            for (int i = 0; i < wordsJSONArray.length(); i++) {
                JSONObject wordObject = (JSONObject) wordsJSONArray.get(i);

                String phoneme = wordObject.optString("word");
                if (!TextUtils.isEmpty(phoneme)) {
                    phoneme = phoneme.toUpperCase();
                }
                int score = wordObject.optInt("score");
                PhoneScoreOnline phoneScoreOnline;
                if (wordObject.has("tone")) {
                    int tone = wordObject.optInt("tone");
                    phoneScoreOnline = new PhoneScoreOnline(phoneme, score, tone);
                } else {
                    phoneScoreOnline = new PhoneScoreOnline(phoneme, score);
                }
                phonemeList.add(phoneScoreOnline);
            }
            return phonemeList;
        }
        return Collections.emptyList();
    }

    //是否自动停录音 VoiceAnswer 接句补充  Roleplay 角色扮演
    public static boolean isAutoStopEval(String recyType) {
        // Matching is exact and case-sensitive against the four type names; null matches none of
        // them.
        return TextUtils.equals(recyType, "VoiceEvaluation") || TextUtils.equals(recyType, "AnswerTestHelper")
                || TextUtils.equals(recyType, "VoiceAnswer") || TextUtils.equals(recyType, "Roleplay");
    }

    /**
     * For example, [80, 95] gives "index_0: 80, index_1: 95". An empty list gives "" and logs
     * nothing.
     */
    public static String getTotalScoreResultString(List<Integer> totalScoreResult) {
        StringBuilder sb = new StringBuilder();
        String result = "";
        if (!totalScoreResult.isEmpty()) {
            for (int i = 0; i < totalScoreResult.size(); i++) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append("index_").append(i).append(": ").append(totalScoreResult.get(i));
            }
            result = sb.toString();
            Loger.d("多选多句测评 分数结果：" + result);
        }
        return result;
    }


}
