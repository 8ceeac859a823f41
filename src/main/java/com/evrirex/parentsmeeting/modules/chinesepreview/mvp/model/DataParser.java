/*
 * Converts one JSON response into a list holding at most one TopicTypeInfo, built from the
 * top-level catalog fields and one TopicDataInfo per testLists entry. Each entry's stem, analytic,
 * answer and material_content arrays become Value arrays, its audio object becomes Audio pairs and
 * its optional strokes become TopicFontData. Malformed JSON or a missing required field throws
 * inside the try. The list then comes back empty, because the single add happens only after every
 * entry has parsed.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataParser {
    /** 解析题目数据，解析失败时返回空列表 */
    public static List<TopicTypeInfo> parseTopics(String result) {
        List<TopicTypeInfo> topicTypeInfos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // catalog_type, catalog_name, materialId and testLists are required; getString and
            // getJSONArray throw when any of them is missing, which leaves the result empty.
            String catalog_type = jsonObject.getString("catalog_type");
            String catalog_name = jsonObject.getString("catalog_name");
            String materialId = jsonObject.getString("materialId");

            JSONArray testLists = jsonObject.getJSONArray("testLists");
            int testLength = testLists.length();
            // Slot i of this array holds entry i of testLists, so server order is kept.
            TopicDataInfo[] topicTestInfos = new TopicDataInfo[testLength];
            for (int i = 0; i < testLength; i++) {
                JSONObject test = testLists.getJSONObject(i);

                // These four arrays are optional, and a missing one gives a zero-length Value
                // array. Every element that is present must have both content and type, or the
                // whole parse fails.
                JSONArray stems = test.optJSONArray("stem");
                int stemLength = (stems != null) ? stems.length() : 0;
                TopicDataInfo.Value[] stemVaules = new TopicDataInfo.Value[stemLength];
                for (int s = 0; s < stemLength; s++) {
                    JSONObject stem = stems.getJSONObject(s);
                    String content = stem.getString("content");
                    String type = stem.getString("type");
                    TopicDataInfo.Value value = new TopicDataInfo.Value(content, type);
                    stemVaules[s] = value;
                }

                JSONArray analytics = test.optJSONArray("analytic");
                int analyticLength = (analytics != null) ? analytics.length() : 0;
                TopicDataInfo.Value[] analyticVaules = new TopicDataInfo.Value[analyticLength];
                for (int s = 0; s < analyticLength; s++) {
                    JSONObject analytic = analytics.getJSONObject(s);
                    String content = analytic.getString("content");
                    String type = analytic.getString("type");
                    TopicDataInfo.Value value = new TopicDataInfo.Value(content, type);
                    analyticVaules[s] = value;
                }

                JSONArray answers = test.optJSONArray("answer");
                int answerLength = (answers != null) ? answers.length() : 0;
                TopicDataInfo.Value[] answerVaules = new TopicDataInfo.Value[answerLength];
                for (int s = 0; s < answerLength; s++) {
                    JSONObject answer = answers.getJSONObject(s);
                    String content = answer.getString("content");
                    String type = answer.getString("type");
                    TopicDataInfo.Value value = new TopicDataInfo.Value(content, type);
                    answerVaules[s] = value;
                }

                JSONArray material_contents = test.optJSONArray("material_content");
                int material_contentLength = (material_contents != null) ? material_contents.length() : 0;
                TopicDataInfo.Value[] material_contentVaules = new TopicDataInfo.Value[material_contentLength];
                for (int s = 0; s < material_contentLength; s++) {
                    JSONObject material_content = material_contents.getJSONObject(s);
                    String content = material_content.getString("content");
                    String type = material_content.getString("type");
                    TopicDataInfo.Value value = new TopicDataInfo.Value(content, type);
                    material_contentVaules[s] = value;
                }


                // Unlike the arrays, audio is required. An empty object returns null from names(),
                // which the count turns into zero Audio entries.
                JSONObject audios = test.getJSONObject("audio");
                JSONArray names = audios.names();
                int audioCount = (names != null) ? names.length() : 0;
                TopicDataInfo.Audio[] audioInfos = new TopicDataInfo.Audio[audioCount];
                for (int a = 0; a < audioCount; a++) {
                    String key = names.getString(a);
                    String url = audios.getString(key);
                    TopicDataInfo.Audio audio = new TopicDataInfo.Audio(key, url);
                    audioInfos[a] = audio;
                }

                // This stays null when the entry has no strokes key, but becomes an empty list
                // when strokes is an empty object, so the two cases differ downstream.
                List<TopicFontData> topicFontDatas = null;
                if (test.has("strokes")) {
                    JSONObject strokes = test.getJSONObject("strokes");
                    JSONArray strokeNames = strokes.names();
                    int strokeCount = (strokeNames != null) ? strokeNames.length() : 0;
                    topicFontDatas = new ArrayList<>();
                    for (int a = 0; a < strokeCount; a++) {
                        String key = strokeNames.getString(a);
                        JSONObject fontData = strokes.getJSONObject(key);
                        // Each stroke object is stored as its JSON text, keyed by its property
                        // name.
                        String jsonData = fontData.toString();
                        TopicFontData data = new TopicFontData(key, jsonData);
                        topicFontDatas.add(data);
                    }
                }

                // option, id, type, name, option_num, choice_type and material_id fall back to
                // empty strings or zero instead of failing.
                JSONObject option = test.optJSONObject("option");
                String content = "";
                if (option != null) {
                    content = option.optString("content", "");
                }
                String id = test.optString("id", "");
                String type = test.optString("type", "");
                String name = test.optString("name", "");
                int option_num = test.optInt("option_num", 0);
                int choice_type = test.optInt("choice_type", 0);
                String material_id = test.optString("material_id", "");
                TopicDataInfo topicTestInfo = new TopicDataInfo(
                        id, type, name, option_num,
                        material_id, content, choice_type,
                        stemVaules, analyticVaules,
                        answerVaules, material_contentVaules,
                        audioInfos, topicFontDatas);
                topicTestInfos[i] = topicTestInfo;
            }
            TopicTypeInfo topicTypeInfo = new TopicTypeInfo(
                    catalog_type, catalog_name,materialId, topicTestInfos);
            // A response with an empty testLists yields an empty list rather than a TopicTypeInfo
            // with no tests.
            if (testLength > 0) {
                topicTypeInfos.add(topicTypeInfo);
            }

        } catch (Exception e) {
            // 解析失败时返回空列表
        }
        return topicTypeInfos;
    }
}
