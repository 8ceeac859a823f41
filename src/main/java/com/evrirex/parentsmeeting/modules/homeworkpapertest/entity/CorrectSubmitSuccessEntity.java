/*
 * A Serializable result of a correction submission, holding the commit id, status,
 * objective-submission flag, multidimensional flag and gold count.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;

public class CorrectSubmitSuccessEntity implements Serializable {
    public String commit_id;

    public int status;
    // 客观题提交状态标识(0: 未提交，1: 已提交)
    public int objective_status;
    // 是否为多维, 1是,0否
    public int multidimensional;
    //金币奖励数量
    public int gold_num;
}
