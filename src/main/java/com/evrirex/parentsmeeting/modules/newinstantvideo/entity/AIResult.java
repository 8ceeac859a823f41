package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The AI score of a speech: whether it is shown (show "1") and done (status "1", "0" while it is
 * being marked), the stars ("0" to "5" in half steps), the rule text of the stars, a description
 * and the score of each dimension.
 */
public class AIResult implements Serializable {

    private String show;
    private String status;
    private String star;
    private String star_tips;
    private String desc;
    private List<AiResultENtity> dimension;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStar_tips() {
        return star_tips;
    }

    public void setStar_tips(String star_tips) {
        this.star_tips = star_tips;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<AiResultENtity> getDimension() {
        return dimension;
    }

    public void setDimension(List<AiResultENtity> dimension) {
        this.dimension = dimension;
    }
}
