/*
 * Maps the whole section JSON, as text, straight onto `QuestionAndAnswerEntity` through GSON. Both
 * overloads give the same result, and the bury map is ignored.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.QuestionAndAnswerEntity;

import java.util.Map;

import org.json.JSONObject;

public class QuestionAndAnswerDataParser implements TemplateDataParser<QuestionAndAnswerEntity> {
    @Override
    public QuestionAndAnswerEntity parse(JSONObject jsonObj) {
        // Which JSON keys get filled is decided by the field names of `QuestionAndAnswerEntity`.
        return GSONUtil.GsonToBean(jsonObj.toString(),
                QuestionAndAnswerEntity.class);
    }

    @Override
    public QuestionAndAnswerEntity parse(JSONObject jsonObj, Map<String, Object> publicBuryMap) {
        return parse(jsonObj);
    }
}
