/*
 * Chooses H5 page URLs per business line. Each page has three constants, suffixed WX_10, GZ_20 and
 * K9_30, and in some of the URLs these numbers match the app_blid query value. Each getter returns
 * the GZ_20 URL when AppBaseInfo.isHighSchoolApp() is true, otherwise the K9_30 URL when
 * isSubjectApp() is true, otherwise the WX_10 URL. The high-school check runs first, so if both
 * flags were true the GZ_20 URL would win. All URLs are fixed literals except the default renewal
 * URL, which comes from remote configuration when the class loads.
 */
package com.evrirex.parentsmeeting.modules.personals.config;

import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.lib.framework.config.AppBaseInfo;

public class RouterConstants {

    public static final String PAGER_GROUP = "pager_personals";
    public static final String SEPARATOR = "/";

    public static final String XUE_XI_KA_H5_WX_10 = "https://ocenter.eduapp.example/learnCard/?app_blid=10#/CardList";
    public static final String LIAO_JIE_ME_H5_WX_10 = "https://touch.eduapp.example/about-suzhi?titleBarType=2";
    public static final String LI_PIN_KA_H5_WX_10 = "https://app.eduapp.example/cardcouponh5/?app_blid=10#/cardcoupon";
    public static final String JIANG_XUE_JIN_H5_WX_10 = "https://app.eduapp.example/cardcouponweb/couponTouch/?app_blid=10#/couponList";
    /**
     * Read once at class initialization. If PzcenterBll's "RenewalCenterURL" setting is null or
     * empty, PersonalsConfig.URL_RENEWAL_CENTER is used instead; for example, an empty setting
     * gives the HOST_APP_COMMENT renewal-center page. Because the field is final, a setting that
     * arrives after the class loads is not picked up. getConfigure is called twice, once for the
     * test and once for the value.
     */
    public static final String XU_BAO_H5_WX_10 = !TextUtils.isEmpty(PzcenterBll.getInstance().getConfigure("RenewalCenterURL")) ? PzcenterBll.getInstance().getConfigure("RenewalCenterURL") : PersonalsConfig.URL_RENEWAL_CENTER;
    public static final String TIAO_HUAN_KE_H5_WX_10 = "https://app.eduapp.example/touchchangecourse/?app_blid=10#/changeCourseList";
    public static final String KE_FU_H5_WX_10 = "https://app.eduapp.example/serviceh5/service/#/home";

    /**
     * Unlike the other GZ_20 pages, the GZ_20 renewal page carries no app_blid parameter.
     */
    public static final String LXU_BAO_H5_GZ_20 = "https://www.hsapp.example/page/mall/touch-renewal-center";
    public static final String XUE_XI_KA_H5_GZ_20 = "https://www.hsapp.example/page/touchlearncard/?app_blid=20#/CardList";
    public static final String LI_PIN_KA_H5_GZ_20 = "https://www.hsapp.example/page/cardcouponh5/?app_blid=20#/cardcoupon";
    public static final String JIANG_XUE_JIN_H5_GZ_20 = "https://www.hsapp.example/page/touchcoupon/couponTouch/?app_blid=20#/couponList";
    public static final String TIAO_HUAN_KE_H5_GZ_20 = "https://www.hsapp.example/page/touchchangecourse/?app_blid=20#/changeCourseList";
    public static final String LIAO_JIE_ME_H5_GZ_20 = "https://app.eduapp.example/about-eduapp?log_source=mine";
    public static final String KE_FU_H5_GZ_20 = "https://app.eduapp.example/serviceh5/service/#/home?businesslineId=20&talCgId=11";

    public static final String XU_BAO_H5_K9_30 = "https://www.k9app.example/page/mall/touch-renewal-xueke#/";
    public static final String XUE_XI_KA_H5_K9_30 = "https://www.k9app.example/page/touchlearncard/?app_blid=30#/CardList";
    public static final String LI_PIN_KA_H5_K9_30 = "https://www.k9app.example/page/cardcouponh5/?app_blid=30#/cardcoupon";
    public static final String JIANG_XUE_JIN_H5_K9_30 = "https://www.k9app.example/page/touchcoupon/couponTouch/?app_blid=30#/couponList";
    public static final String TIAO_HUAN_KE_H5_K9_30 = "https://www.k9app.example/page/touchchangecourse/?app_blid=30#/changeCourseList";
    public static final String LIAO_JIE_ME_H5_K9_30 = "https://www.k9app.example/page/mall/touch-index?about=k9app";
    public static final String KE_FU_H5_K9_30 = "https://app.k9app.example/serviceh5/service/#/home?businesslineId=30&talCgId=51";

    /**
     * This is the only getter whose default comes from configuration rather than a literal; see
     * XU_BAO_H5_WX_10.
     */
    public static String getXubaoH5Url(){
        if(AppBaseInfo.isHighSchoolApp()){
            return LXU_BAO_H5_GZ_20;
        }else if(AppBaseInfo.isSubjectApp()){
            return XU_BAO_H5_K9_30;
        }
        return XU_BAO_H5_WX_10;
    }

    public static String getLiaoJieMeH5Url(){
        if(AppBaseInfo.isHighSchoolApp()){
            return LIAO_JIE_ME_H5_GZ_20;
        }else if(AppBaseInfo.isSubjectApp()){
            return LIAO_JIE_ME_H5_K9_30;
        }
        return LIAO_JIE_ME_H5_WX_10;
    }

    /**
     * Each line's customer-service URL is a separate literal. The GZ_20 and K9_30 ones add
     * businesslineId and talCgId query values after the hash, while the WX_10 one has neither.
     */
    public static String getKeFuH5Url(){
        if(AppBaseInfo.isHighSchoolApp()){
            return KE_FU_H5_GZ_20;
        }else if(AppBaseInfo.isSubjectApp()){
            return KE_FU_H5_K9_30;
        }
        return KE_FU_H5_WX_10;
    }

    public static String getJiangXueJinH5Url(){
        if(AppBaseInfo.isHighSchoolApp()){
            return JIANG_XUE_JIN_H5_GZ_20;
        }else if(AppBaseInfo.isSubjectApp()){
            return JIANG_XUE_JIN_H5_K9_30;
        }
        return JIANG_XUE_JIN_H5_WX_10;
    }

    public static String getLiPinKaH5Url(){
        if(AppBaseInfo.isHighSchoolApp()){
            return LI_PIN_KA_H5_GZ_20;
        }else if(AppBaseInfo.isSubjectApp()){
            return LI_PIN_KA_H5_K9_30;
        }
        return LI_PIN_KA_H5_WX_10;
    }

    public static String getXueXiKaH5Url(){
        if(AppBaseInfo.isHighSchoolApp()){
            return XUE_XI_KA_H5_GZ_20;
        }else if(AppBaseInfo.isSubjectApp()){
            return XUE_XI_KA_H5_K9_30;
        }
        return XUE_XI_KA_H5_WX_10;
    }

    public static String getTiaoHuanKeH5Url(){
        if(AppBaseInfo.isHighSchoolApp()){
            return TIAO_HUAN_KE_H5_GZ_20;
        }else if(AppBaseInfo.isSubjectApp()){
            return TIAO_HUAN_KE_H5_K9_30;
        }
        return TIAO_HUAN_KE_H5_WX_10;
    }

}
