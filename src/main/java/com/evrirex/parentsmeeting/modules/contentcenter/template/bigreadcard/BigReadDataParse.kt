/*
 * Turns a template section's JSON into a BigReadSectionEntity through the GSONUtil Gson helper,
 * and the two-argument form ignores its extra params.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bigreadcard

import com.evrirex.common.util.GSONUtil
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser

import org.json.JSONObject

class BigReadDataParse : TemplateDataParser<BigReadSectionEntity> {
    override fun parse(jsonObject: JSONObject?): BigReadSectionEntity {
        // If the argument is null, calling toString() on the nullable gives the text "null", which
        // is then passed to the helper.
        return GSONUtil.GsonToBean(jsonObject.toString(), BigReadSectionEntity::class.java)
    }

    override fun parse(jsonObject: JSONObject?, param: MutableMap<String, Any>?): BigReadSectionEntity {
        return parse(jsonObject)
    }
}
