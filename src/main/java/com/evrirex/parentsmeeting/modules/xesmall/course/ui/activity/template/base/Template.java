/*
 * Turns a server JSON payload into TemplateEntity lists and builds controllers, both through
 * lookups by template id in TemplateRegister. The JSONObject overload pulls out the sectionList
 * array and the outer "public" map and passes them to the array overload. That overload walks the
 * sections in order, drops skipped or filtered ids, and parses each remaining section with its
 * registered parser. It then stamps the id and the public parameters onto the result.
 * createController resolves the factory the adapter needs and returns null when none is
 * registered.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base.SuYangDetailParseFilter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Template {

    /**
     * 解析模块列表
     */
    public static List<TemplateEntity> parseTemplateList(JSONObject bean, ParseFilter filter) {
        // A null payload gives null, not an empty list.
        if (bean == null) {
            return null;
        }
        return parseTemplateList(bean.optJSONArray("sectionList"), GSONUtil.GsonToMapsObj(bean.optString("public")), filter);
    }

    @Nullable
    public static List<TemplateEntity> parseTemplateList(JSONArray sectionList, Map<String, Object> classPublicParams, ParseFilter filter) {
        if (sectionList == null) {
            return null;
        }
        List<TemplateEntity> list = new ArrayList<>();
        // Entries that are not JSON objects are skipped silently.
        for (int i = 0; i < sectionList.length(); i++) {
            JSONObject banner = sectionList.optJSONObject(i);
            if (banner != null) {
                int templateId = banner.optInt("templateId");
                // Sections with template id 813 are always dropped, before any filter runs.
                if (templateId == 813) {
                    continue;
                }
                // The SuYang filter moves ids 10000 up, e.g. 801 becomes 10801, and writes the new
                // id back into the section JSON so its parser sees it too.
                if (filter instanceof SuYangDetailParseFilter) {
                    templateId += 10000;
                    try {
                        banner.put("templateId", templateId);
                        templateId = banner.optInt("templateId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Without a filter every id is kept; with one, accept must return a positive
                // value.
                if (filter != null && filter.accept(templateId) <= 0) {
                    continue;
                }
                // Ids with no registered parser are skipped.
                TemplateDataParser parse = getParse(templateId);
                if (parse != null) {
                    TemplateEntity entity;
                    // The two-argument parse is used whenever an outer public map exists.
                    if (classPublicParams != null) {
                        entity = parse.parse(banner, classPublicParams);
                    } else {
                        entity = parse.parse(banner);
                    }
                    if (entity != null) {
                        // The final, possibly shifted, id overrides whatever the parser set, so
                        // view types match registry keys.
                        entity.setTemplateId(templateId);
                        entity.setOutPublicParams(classPublicParams);
                        try {
                            // If the section's own public map cannot be read, it stays unset but
                            // the entity is still kept.
                            Map<String, Object> sectionPublicParams = GSONUtil.GsonToMapsObj(banner.optString("public"));
                            entity.setSectionPublicParams(sectionPublicParams);
                        } catch (Exception e) {
                        }
                        list.add(entity);
                    }
                }
            }
        }
        return list;
    }


    public static TemplateDataParser getParse(int templateId) {
        return TemplateRegister.getTemplateDataParser(templateId);
    }


    /**
     * 创建控制器
     */
    public static TemplateController createController(int templateId, Context context, LifecycleOwner owner, Fragment fragment, CourseDetailMallEntity courseDetailMallEntity) {
        // Null when no factory is registered; the adapter then shows an empty placeholder row.
        TemplateController.Factory factory = TemplateRegister.getTemplateControllerFactory(templateId);
        if (factory == null) {
            return null;
        }
        return factory.get(context, courseDetailMallEntity, fragment, owner);
    }
}
