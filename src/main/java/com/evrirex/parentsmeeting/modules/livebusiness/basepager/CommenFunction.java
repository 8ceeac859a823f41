/*
 * Static helpers for self-test questions: parseQuestionJson copies a question's JSON fields into a
 * QuestionEntity, and getFilterAnswer normalizes an answer string so that typed answers compare
 * consistently.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basepager;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.entity.QuestionEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommenFunction {

    public static void parseQuestionJson(QuestionEntity questionEntity, JSONObject jsonObject) throws Exception {
        questionEntity.setTestId(jsonObject.optString("testId"));
        int isAnswerd = jsonObject.optInt("isAnswered");
        questionEntity.setIsAnswerd(isAnswerd);
        questionEntity.setTestTitle(jsonObject.optString("testTitle"));
        questionEntity.setTestUrl(jsonObject.optString("testUrl"));
        questionEntity.setTestType(jsonObject.optInt("testType"));
        // testOption must be present, because its result is used without a null check; each array
        // element becomes one option string, in order.
        JSONArray testOptionJson = jsonObject.optJSONArray("testOption");
        int len = testOptionJson.length();
        String[] testOption = new String[len];
        for (int j = 0; j < len; j++) {
            testOption[j] = testOptionJson.optString(j);
        }
        questionEntity.setTestOption(testOption);
        JSONObject rightAnswerJson = jsonObject.optJSONObject("rightAnswer");
        // rightAnswer must be a non-empty object, because names() is used directly to size the key
        // array.
        JSONArray names = rightAnswerJson.names();
        int length = names.length();
        String[] answerKey = new String[length];
        for (int j = 0; j < length; j++) {
            answerKey[j] = names.optString(j).trim();
        }
        // 按key长度及字典序从小到大排序
        for (int j = 0; j < answerKey.length; j++) {
            // This swap sort orders keys by length and then lexicographically, so numeric keys
            // sort by value: 1, 10, 2 becomes 1, 2, 10.
            for (int k = j; k < answerKey.length; k++) {
                String a = answerKey[j];
                String b = answerKey[k];
                if (b.length() < a.length() || (b.length() == a.length() && b.compareTo(a) < 0)) {
                    answerKey[j] = answerKey[k];
                    answerKey[k] = a;
                }

            }

        }


        String[] rightAnswer = new String[length];
        for (int j = 0; j < length; j++) {
            // Answers are read in sorted key order, so rightAnswer[i] pairs with the i-th smallest
            // key.
            rightAnswer[j] = rightAnswerJson.getString(answerKey[j]);
        }
        questionEntity.setRightAnswer(rightAnswer);
    }

    public static String getFilterAnswer(String s) {
        if (s == null) {
            return null;
        }
        char[] arr = s.toCharArray();
        boolean c1 = false;
        for (int i = 0; i < arr.length; i++) {
            // The full-width space U+3000 becomes an ASCII space, and c1 records that the array
            // changed.
            if (arr[i] == 12288) {
                arr[i] = (char) 32;
                c1 = true;
                continue;
            }
            // Full-width forms U+FF01 to U+FF5E shift down to ASCII 33 to 126; for example, 65313
            // (full-width A) minus 65248 gives 65, which is 'A'.
            if (arr[i] > 65280 && arr[i] < 65375) {
                arr[i] = (char) (arr[i] - 65248);
                c1 = true;
            }
        }
        // 全角字符转为半角后去除首尾空白
        String answerTrim;
        if (c1) {
            answerTrim = new String(arr).trim();
        } else {
            answerTrim = s.trim();
        }
        answerTrim = answerTrim.replace("$", "");
        // Replacing repeatedly collapses any run of spaces to one: four spaces become two, and
        // then one.
        while (answerTrim.indexOf("  ") >= 0) {
            answerTrim = answerTrim.replace("  ", " ");
        }
        return answerTrim;

    }
}
