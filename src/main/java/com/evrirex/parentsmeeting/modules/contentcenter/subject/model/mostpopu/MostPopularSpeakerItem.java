/*
 * One ranked entry in the most-popular speaker list, holding the rank, image, description, title,
 * tags, jump URL and evaluations, with tracking parameters from BuryParameterBean. Only the
 * isNeedMoveUp flag has a setter, so it is the single value callers can change on a loaded item.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.model.mostpopu;

import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.List;

/**
 * <p>
 * Description： 最受欢迎条目
 */
public class MostPopularSpeakerItem extends BuryParameterBean {
    private String rankNum;
    private String img;
    private String desc;
    private String title;
    private List<String> tags;
    private String jumpUrl;
    private String evaluations;
    private boolean isNeedMoveUp;

    public String getRankNum() {
        return rankNum;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getEvaluations() {
        return evaluations;
    }

    public boolean isNeedMoveUp() {
        return isNeedMoveUp;
    }

    public void setNeedMoveUp(boolean needMoveUp) {
        isNeedMoveUp = needMoveUp;
    }

    /**
     * Reads the same rankNum field as getRankNum, but converts it with XesConvertUtils.stringToInt
     * for numeric use.
     */
    public int getRank() {
        return XesConvertUtils.stringToInt(rankNum);
    }

}
