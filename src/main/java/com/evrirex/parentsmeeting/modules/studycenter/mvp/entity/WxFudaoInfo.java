/*
 * Plain holder of public fields, read and written directly with no getters or null guards.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

public class WxFudaoInfo{
    public String weixin_qr_code;
    public String weixin_work;
    public String weixin_phone;
    public String tips;
    public int type;
}
