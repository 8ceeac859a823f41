/*
 * Turns hot-word JSON, from the search endpoint or from the local cache, into lists.
 * hotWordsIndexParser builds a SearchKeyWordEntity from "default", "hotwords", "recommendWord" and
 * an optional "searchHistory"; it uses opt* lookups, so missing keys give empty values instead of
 * exceptions. localCourseSearch parses a cached string first and then hands it to
 * hotWordsIndexParser. hotwordsParser is a separate variant that returns a flat list of strings.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.speech.bll;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.speech.entity.HotWordEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.speech.entity.SearchKeyWordEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSearchResponseParser {
    private String TAG = CourseSearchResponseParser.class.getSimpleName();

    public ArrayList<String> hotwordsParser(ResponseEntity responseEntity) {
        ArrayList<String> hotwords = new ArrayList<>();
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        JSONArray jsonArray;
        try {
            // The default word always comes first. If "default" is absent, the JSONException is
            // caught and an empty list is returned; if "hotwords" is absent, the list holds only
            // the default.
            hotwords.add(jsonObject.getString("default"));
            jsonArray = jsonObject.getJSONArray("hotwords");
            for (int i = 0; i < jsonArray.length(); i++) {
                hotwords.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotwords;
    }

    /**
     * 热搜关键字解析
     *
     * @param jsonArray 热搜关键字
     * @return
     */
    private List<HotWordEntity> parserKeyWords(JSONArray jsonArray) {
        List<HotWordEntity> lstHotWord = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return lstHotWord;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            HotWordEntity hotWordEntity = new HotWordEntity();
            // Ids are 1-based positions within this array.
            hotWordEntity.setId(i + 1);
            hotWordEntity.setName(jsonArray.optString(i));
            lstHotWord.add(hotWordEntity);
        }

        return lstHotWord;
    }

    /**
     * 推荐关键词解析
     *
     * @param jsonArray
     * @return
     */
    private List<HotWordEntity> parserRecommendWords(JSONArray jsonArray) {
        List<HotWordEntity> lstHotWord = new ArrayList<>();
        if (jsonArray == null) {
            return lstHotWord;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            HotWordEntity hotWordEntity = new HotWordEntity();
            hotWordEntity.setId(i + 1);
            hotWordEntity.setName(jsonArray.optString(i));
            lstHotWord.add(hotWordEntity);
        }
        return lstHotWord;
    }


    /**
     * 课程搜索首页数据解析
     *
     * @param jsonObject
     * @return
     */
    public SearchKeyWordEntity hotWordsIndexParser(JSONObject jsonObject) throws Exception {
        SearchKeyWordEntity searchKeyWordEntity = new SearchKeyWordEntity();
        searchKeyWordEntity.setDefaultWord(jsonObject.optString("default"));
        List<HotWordEntity> hotLst = parserKeyWords(jsonObject.optJSONArray("hotwords"));
        List<HotWordEntity> recommendLst = parserRecommendWords(jsonObject.optJSONArray("recommendWord"));

        // Hot words come first and recommended words are appended; if there are no hot words, the
        // recommended list is used alone. Ids restart for each array, so hot [a, b] plus recommend
        // [c] gives ids 1, 2, 1.
        if ((hotLst == null || hotLst.isEmpty())) {
            hotLst = recommendLst;
        } else if (recommendLst != null && !recommendLst.isEmpty()) {
            hotLst.addAll(recommendLst);
        }

        searchKeyWordEntity.setLstHotWord(hotLst);
        // History is set only when the key exists; a value that is present but not an array yields
        // an empty list.
        if (jsonObject.has("searchHistory")) {
            List<HotWordEntity> historyLst = parserKeyWords(jsonObject.optJSONArray("searchHistory"));
            searchKeyWordEntity.setLstHistoryWord(historyLst);
        }
        return searchKeyWordEntity;
    }

    public SearchKeyWordEntity localCourseSearch(String jsonStr) throws Exception {
        // Malformed text throws here; VoiceSearchBll catches it and goes on to the network
        // request.
        JSONObject jsonObject = new JSONObject(jsonStr);
        return hotWordsIndexParser(jsonObject);
    }
}
