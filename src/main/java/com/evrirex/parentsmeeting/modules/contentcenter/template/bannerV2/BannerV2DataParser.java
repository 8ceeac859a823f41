/*
 * Turns a banner template's JSON into a BannerV2Entity with Gson, then copies the first list
 * item's click and show ids onto each of its images. Every image then carries the ids that the
 * banner view later uses when it reports exposures and clicks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class BannerV2DataParser implements TemplateDataParser<BannerV2Entity> {
    @Override
    public BannerV2Entity parse(JSONObject jsonObject) {
        BannerV2Entity data = GSONUtil.GsonToBean(jsonObject.toString(), BannerV2Entity.class);
        parseBury(data);
        return data;
    }

    @Override
    public BannerV2Entity parse(JSONObject jsonObject, Map<String, Object> extra) {
        return parse(jsonObject);
    }
    /**
     * Returns without change when any link down to the first item's image list is missing. Only
     * item 0 is processed, which matches the banner section, since it reads only item 0.
     */
    private void parseBury(BannerV2Entity entity) {
        if (entity == null
                || entity.getItemList() == null
                || entity.getItemList().size() <= 0
                || entity.getItemList().get(0).getItemMsg() == null
                || entity.getItemList().get(0).getItemMsg().getMainImgList() == null) {
            return;
        }

        int size = entity.getItemList().get(0).getItemMsg().getMainImgList().size();
        for (int i = 0; i < size; i++) {
            entity.getItemList().get(0).getItemMsg().getMainImgList().get(i)
                    .setClickId(entity.getItemList().get(0).getClickId());
            entity.getItemList().get(0).getItemMsg().getMainImgList().get(i)
                    .setShowId(entity.getItemList().get(0).getShowId());
        }
    }
}
