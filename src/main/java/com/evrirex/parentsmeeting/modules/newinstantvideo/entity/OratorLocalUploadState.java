/*
 * Declares four int codes for the local upload state: 0 uncommitted, 1 uploading, 2 failed, and 3
 * committed; interface fields are implicitly final.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

public interface OratorLocalUploadState {
    // 未提交
    public static int UNCOMMITTED = 0;
    // 正在提交
    public static int UPLOADING = 1;
    // 提交失败
    public static int UPLOAD_FAILURE = 2;
    // 已提交
    public static int COMMITTED = 3;
}
