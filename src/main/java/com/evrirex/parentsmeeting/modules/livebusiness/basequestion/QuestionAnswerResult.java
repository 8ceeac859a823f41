/*
 * Reads the testAnswer string of a JSON object as a fastjson array of records, each carrying two
 * string maps, and reports whether any record has at least one non-empty value in one chosen map.
 * getIsAnswer checks the userAnswer maps and getHasRightAnswer checks the rightAnswer maps. Both
 * walk the records in order and stop at the first non-empty value they find. A null object, or
 * text that fails to parse, is printed and yields false.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuestionAnswerResult {
    public Map<String,String> userAnswer;
    public Map<String,String> rightAnswer;
    /**
     * Example: for testAnswer [{"userAnswer":{"a":""}},{"userAnswer":{"a":"B"}}] the first
     * record's only value is empty, so the walk moves on and returns true at "B". Keys are never
     * looked at, only values.
     */
    public static boolean getIsAnswer(JSONObject object){
        boolean result = false;
        try {
            // A missing key, an empty string, an empty array, or records whose maps are null or
            // hold only empty values all leave the result false.
            if (object.has("testAnswer")) {
                String testAnswer = object.optString("testAnswer");
                if(!TextUtils.isEmpty(testAnswer)){
                    List<QuestionAnswerResult> questionAnswerResultList = JSON.parseArray(testAnswer,QuestionAnswerResult.class);
                    if(null != questionAnswerResultList){
                        if(questionAnswerResultList.size() > 0){
                            for(int i = 0; i < questionAnswerResultList.size(); i++){
                                // The inner break leaves only the map loop, so this flag check is
                                // what ends the walk over records once a value has been found.
                                if(result){
                                    break;
                                }
                                if(null != questionAnswerResultList.get(i).userAnswer){
                                    Map<String,String> map = questionAnswerResultList.get(i).userAnswer;
                                    for(Map.Entry<String,String> element:map.entrySet()){
                                        String value = element.getValue();
                                        if(!TextUtils.isEmpty(value)){
                                            result = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // A parse failure or a null object lands here, and the method returns the false it
            // started with.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same walk as getIsAnswer, but over rightAnswer instead of userAnswer.
     */
    public static boolean getHasRightAnswer(JSONObject object){
        boolean result = false;
        try {
            if (object.has("testAnswer")) {
                String testAnswer = object.optString("testAnswer");
                if(!TextUtils.isEmpty(testAnswer)){
                    List<QuestionAnswerResult> questionAnswerResultList = JSON.parseArray(testAnswer,QuestionAnswerResult.class);
                    if(null != questionAnswerResultList){
                        if(questionAnswerResultList.size() > 0){
                            for(int i = 0; i < questionAnswerResultList.size(); i++){
                                if(result){
                                    break;
                                }
                                if(null != questionAnswerResultList.get(i).rightAnswer){
                                    Map<String,String> map = questionAnswerResultList.get(i).rightAnswer;
                                    for(Map.Entry<String,String> element:map.entrySet()){
                                        String value = element.getValue();
                                        if(!TextUtils.isEmpty(value)){
                                            result = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
