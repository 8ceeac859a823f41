/*
 * Most-popular speaker list with a banner, a sub-banner, a title, a total and the ranked items,
 * plus the tracking parameters inherited from BuryParameterBean.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.model.mostpopu;

import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.List;

/**
 * <p>
 * Description： 最受欢迎大咖列表
 */
public class MostPopularSpeakerEntity extends BuryParameterBean {
    private String total;
    private String banner;
    private String subBanner;
    private String title;

    private List<MostPopularSpeakerItem> list;

    /**
     * The total is stored as a string but returned as an int through XesConvertUtils.stringToInt,
     * so callers never parse it themselves.
     */
    public int getTotal() {
        return XesConvertUtils.stringToInt(total);
    }

    public String getBanner() {
        return banner;
    }

    public String getSubBanner() {
        return subBanner;
    }

    public String getTitle() {
        return title;
    }

    public List<MostPopularSpeakerItem> getList() {
        return list;
    }

}
