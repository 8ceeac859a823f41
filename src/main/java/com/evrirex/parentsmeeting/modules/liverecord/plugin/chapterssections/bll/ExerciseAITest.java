/*
 * Test helper that rewrites the first chapter of a course JSON in place, putting six generated
 * AI-model sections in front of its existing ones. Each generated section is unlocked and
 * finished. Each one carries its model type and name inside a metadata entry, and that entry is
 * stored as a JSON string, not a nested object.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.bll;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseAITest {
    public static void addTest(JSONObject jsonObject) {
        // Parallel arrays indexed by the same i; the loop bound of 6 matches their length.
        String[] modelTypes = {"1", "2", "3", "4", "5", "6"};
        String[] modelNames = {"机器人助手", "聊天机器人", "海报", "绘本", "物品识别", "人脸识别"};
        try {
            JSONObject sectionsObject = jsonObject.getJSONArray("chapters").getJSONObject(0);
            JSONArray jsonArray1 = sectionsObject.getJSONArray("sections");
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject2;
            for (int i = 0; i < 6; i++) {
                jsonObject2 = new JSONObject();
                // IDs are "12345" plus the index, so section 0 gets "123450" and section 5 gets
                // "123455". The same value is reused for the interaction, model and logic ids.
                jsonObject2.put("sectionId", "12345" + i);
                jsonObject2.put("sectionName", modelNames[i]);
                jsonObject2.put("sectionMode", "2");
                JSONObject sectionResource = new JSONObject();
                JSONArray metadata = new JSONArray();
                JSONObject m = new JSONObject();
                m.put("category", "222");
                m.put("categoryName", "观");

                JSONObject properties = new JSONObject();
                properties.put("interactionId", "12345" + i);
                properties.put("modelId", "12345" + i);
                properties.put("modelType", modelTypes[i]);
                properties.put("modelName", modelNames[i]);
                m.put("properties", properties);
                metadata.put(m);
                sectionResource.put("metadata", metadata);
                // Stored through toString, so readers must parse sectionResource from text.
                jsonObject2.put("sectionResource", sectionResource.toString());
                jsonObject2.put("sectionOrder", (i + 1) + "");
                jsonObject2.put("sectionLogicId", "12345" + i);
                jsonObject2.put("isUnlock", "true");
                jsonObject2.put("isFinished", "true");
                jsonObject2.put("skip", "0");
                jsonObject2.put("replay", "0");
                jsonArray.put(jsonObject2);
            }

            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject obj = jsonArray1.getJSONObject(i);
                // Every existing section gets order "7", right after the generated 1 to 6, so all
                // the original sections share one order value.
                obj.put("sectionOrder", (6 + 1) + "");
                jsonArray.put(jsonArray1.getJSONObject(i));
            }

            // The sections array is replaced only after both loops finish. On a JSONException the
            // original array stays in place, but sections the second loop already reached keep
            // their new order.
            sectionsObject.put("sections", jsonArray);
        } catch ( JSONException e) {
            e.printStackTrace();
        }
    }
}
