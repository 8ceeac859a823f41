/*
 * Parses the multidimensional reward rules from a JSON string and hands the resulting list to the
 * base getRewardRuleSuccess. It sets the multidimensional flag to true for the request made by the
 * base class.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardRuleEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 奖励规则（多维度作业）：the rules come as JSON, a list of {head, content} (or an object holding it
 * under "rule"), each a title with its text.
 */
public class RewardRuleVariantFragment extends RewardRuleFragment {

    @Override
    protected boolean isMultidimensional() {
        return true;
    }

    @Override
    public void getRewardRuleVariantSuccess(String json) {
        List<RewardRuleEntity> rules = new ArrayList<>();
        try {
            // Text starting with "[" after trimming is read as an array. Anything else is read as
            // an object, and its "rule" value is used, which may be an array, a string or another
            // type.
            Object value = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json).opt("rule");
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Array entries that are not objects are skipped without failing the whole
                    // parse.
                    if (item == null) {
                        continue;
                    }
                    RewardRuleEntity rule = new RewardRuleEntity();
                    // "head" is used when present, then "title", then an empty string, because the
                    // inner optString defaults to "".
                    rule.head = item.optString("head", item.optString("title"));
                    rule.content = item.optString("content");
                    rules.add(rule);
                }
            } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                RewardRuleEntity rule = new RewardRuleEntity();
                rule.content = (String) value;
                rules.add(rule);
            }
        } catch (Exception e) {
            getRewardRuleFailure("奖励规则暂时无法显示");
            return;
        }
        getRewardRuleSuccess(rules);
    }
}
