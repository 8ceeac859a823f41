/*
 * Turns a home-page response into a list of template entities. Each entry of "sectionList" is
 * filtered by template id, parsed by the parser registered for that id, and then has the
 * response's "public" parameters filled into its report parameters. The support checks list which
 * template ids the home page accepts. getParse exposes the same registry lookup that parsing uses.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.home;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.ParseFilter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.TemplateRegister;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.utils.TemplateEntityBuryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTemplate {
    private static final Logger logger = new Logger("home_template") {
    };

    /**
     * 解析首页模板数据
     *
     * @param jsonObject
     * @return 整理后的数据
     */
    public static List<TemplateEntity> parseDatas(JSONObject jsonObject, ParseFilter parseFilter) {
        List<TemplateEntity> templateEntities = new ArrayList<>(20);
        JSONArray datas = jsonObject.optJSONArray("sectionList");
        // 埋点需要的公参
        Map<String, Object> parameters = GSONUtil.GsonToMapsObj(jsonObject.optString("public"));
        if (datas == null) {
            // A missing or non-array "sectionList" returns null rather than an empty list, so
            // callers must handle both null and an empty result.
            return null;
        }
        int size = datas.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject1 = datas.optJSONObject(i);
            // Null or non-object entries are logged with their index and skipped, and the
            // remaining sections still parse.
            if (jsonObject1 == null) {
                logger.e("jsonObject is null. index :" + i);
                continue;
            }
            try {
                // optInt yields 0 when "templateId" is absent or not numeric, so such a section
                // reaches the filter and the registry with id 0.
                int templateId = jsonObject1.optInt("templateId");
                // With a filter, only ids for which accept returns a positive value go on; without
                // a filter, every id goes on to the registry lookup.
                if (parseFilter != null && parseFilter.accept(templateId) <= 0) {
                    // When AppConfig.isPulish is true the rejection is logged at info level,
                    // otherwise at error level.
                    if (!AppConfig.isPulish) {
                        logger.e("首页section 无TemplateID.");
                    } else {
                        logger.i("warming, 首页section 无TemplateID.");
                    }
                    continue;
                }
                TemplateDataParser templateDataParser = TemplateRegister.getTemplateDataParser(templateId);
                System.out.println(templateId);
                if (templateDataParser == null) {
                    logger.e("未获取到对应的解析器!!!" + templateId);
                    continue;
                }
                // The one-argument parse is used here; the public parameters are merged afterwards
                // by TemplateEntityBuryUtil, not by the parser's two-argument overload.
                TemplateEntity templateEntity = templateDataParser.parse(jsonObject1);
                if (templateEntity == null) {
                    logger.e("首页数据类型模板ID不支持!!!");
                    continue;
                }
                // The entity is added before its report parameters are filled, so if filling
                // throws, the entity stays in the list and the exception is only logged.
                templateEntities.add(templateEntity);
                if (templateEntity instanceof BaseItemListTemplateEntity) {
                    TemplateEntityBuryUtil.fillBuryParams((BaseItemListTemplateEntity) templateEntity, parameters);
                } else if (templateEntity instanceof ColumnNormalEntity) {
                    TemplateEntityBuryUtil.fillBuryParams((ColumnNormalEntity) templateEntity, parameters);
                } else {
                    // Entities of other types stay in the list but receive no public parameters.
                    logger.e("首页数据类型可能错误，非Section卡片" + templateEntity.getTemplateId());
                }
            } catch (Exception e) {
                // An exception in one section is logged and the loop moves on, so one bad section
                // does not drop the whole list.
                logger.e(e);
            }
        }
        return templateEntities;
    }

    /**
     * 是否为首页支持的模板
     */
    public static boolean isSupportTemplateForHome(int templateId) {
        // Ids 101, 102 and 406 are accepted here; every other id falls through to the
        // content-template check.
        switch (templateId) {
            case 101:
            case 102:
            case 406:
                return true;
            default:
                break;
        }
        return isSupportContentTemplateForHome(templateId);
    }

    public static TemplateDataParser getParse (int templateId) {
        // The same registry lookup that parseDatas uses; it returns whatever TemplateRegister
        // holds for the id.
        return TemplateRegister.getTemplateDataParser(templateId);
    }

    /**
     * 目前首页能用的id
     *
     * @param templateId
     * @return
     */
    public static boolean isSupportContentTemplateForHome(int templateId) {
        // Only the listed ids return true; any other id, including 0, returns false.
        switch (templateId) {
            case 501:
            case 502:
            case 503:
            case 505:
            case 506:
            case 507:
            case 508:
            case 509:
            case 510:
            case 511:
            case 513:
            case 701:
            case 702:
            case 801:
            case 802:
            case 803:
            case 804:
            case 502001:
            case 502002:
                return true;
            default:
        }
        return false;
    }
}
