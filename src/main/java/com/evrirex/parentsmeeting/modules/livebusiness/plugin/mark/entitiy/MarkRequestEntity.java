package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy;

/**
 * Boxed fields stay null unless a request method sets them.
 */
public class MarkRequestEntity {
    public Integer bizId; //bizId
    public Integer planId; //planId
    public Integer type;
    public Long id; // 标注id，删除用
    public Long videoTime; // 第几秒
    public Long offset;
    /**
     * createMark sets offset only when this is 1.
     */
    public Integer isUseOffset; // 是否使用offset
    public String content; // 备注
    public String image; // 标注图片 url 地址
}
