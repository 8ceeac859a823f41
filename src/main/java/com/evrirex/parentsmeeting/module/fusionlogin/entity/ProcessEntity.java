/*
 * Target type for display-rule responses: LoginResponseParser.displayerRuleParser binds the
 * response JSON onto these public fields through fastjson, so their names decide which JSON keys
 * they receive.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.entity;

import com.evrirex.common.entity.GradeEntity;

import java.util.List;

/**
 * @Description: 用于设置display_rule接口的返回结果, 包括处理流程, 填写内容, 流程选择内容等等.
 */
public class ProcessEntity {

    public String createButton;
    public List<String> pageList;
    public List<GradeEntity> gradeList;
    public List<AreaEntity> provinceList;

    public String tarUrl;
    public int showType;
    public String showInfo;

    public String gradeTitle;
    public String gradeTip;

    public InviteEntity invite;
}
