/*
 * Plain public-field holder for an agreement's title and its list of content strings.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import java.util.List;

public class CrossDifficultyAgreementEntity {

    /**
     * title : 服务协议
     * content : ["服务协议"]
     */

    public String title;
    public List<String> content;

}
