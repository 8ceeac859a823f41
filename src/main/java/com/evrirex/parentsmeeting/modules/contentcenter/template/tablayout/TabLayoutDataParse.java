/*
 * Parses tab-bar JSON into a TabLayoutEntity and returns null when parsing yields nothing or the
 * tab list is empty. Callers can therefore treat any non-null result as having at least one tab.
 * The overload with public parameters ignores them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.tablayout;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * tab 解析器
 * 用于给tab 赋值
 */
public class TabLayoutDataParse implements TemplateDataParser<TabLayoutEntity> {

    @Override
    public TabLayoutEntity parse(JSONObject data) {
        TabLayoutEntity entity = GSONUtil.GsonToBean(data.toString(), TabLayoutEntity.class);
        if (entity != null && !XesEmptyUtils.isEmpty(entity.getItemList())) {
            return entity;
        }
        return null;
    }

    @Override
    public TabLayoutEntity parse(JSONObject data, Map<String, Object> publicParameter) {
        return parse(data);
    }
}
