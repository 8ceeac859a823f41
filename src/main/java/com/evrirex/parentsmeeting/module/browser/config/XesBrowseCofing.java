/*
 * Holds cookie key names, request codes, and host and scheme lists used by the browser module.
 * XesWebViewCookieUtils writes the cookie keys during login sync, and COOKIE_KEYS marks which of
 * them are dropped when login cookies are removed. The host arrays are public and not final, so
 * both the arrays and their contents can be replaced at runtime.
 */
package com.evrirex.parentsmeeting.module.browser.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XesBrowseCofing {


    /**
     * Cookie names set by syncWebLoginInner and syncToWeb. X-Grade and X-Region are written only
     * when a grade or province is selected.
     */
    public static final String client_IDENTIFIER = "identifierForClient";
    public static final String COOKIE_KEY_STUID = "stu_id";
    public static final String COOKIE_KEY_ISAPP = "is_app";
    public static final String COOKIE_KEY_TAL_TOKEN = "tal_token";
    public static final String client_sessionid = "client_sessionid";
    public static final String client_GRADE = "X-Grade";
    public static final String client_REGION = "X-Region";
    public static final int REQ_OPENCAMERAPAGE = 10;
    public static final int REQ_OPENVIDEORECORDPAGE = 11;
    public static final int MENU_SHARE = 2;
    //h5支付，主动取消支付，或者支付成功
    public static final String KEY_H5_PAY_SUCCESS_CANCEL = "h5_pay_progress";

    /**
     * Lists all seven cookie names above. removeHostCookie checks trimmed keys against this list,
     * so a name written during sync but missing here would survive logout.
     */
    public static final List<String> COOKIE_KEYS = new ArrayList<String>(Arrays.asList(COOKIE_KEY_STUID, COOKIE_KEY_ISAPP, COOKIE_KEY_TAL_TOKEN, client_sessionid, client_GRADE, client_REGION, client_IDENTIFIER));

    /**
     * Entries that start with a dot are domain forms; the others name single hosts.
     */
    public static String[] LOGIN_HOST_DEFAULT = {
            ".edu-main.example",
            ".edu-class.example",
            ".edu-tutor.example",
            ".staging-lang.example",
            ".platform.school.example",
            ".lang.example",
            ".premium.example",
            ".foreign-teacher.example",
            "staging-login.group.example",
            "login.group.example",
            "chat.sobot.com",
            ".learn-online.example",
            ".study-help.example"
    };

    /**
     * Plain domain names, each with its own note, without the leading dot used in the host lists.
     */
    public static String[] BLACK_DEFAULT = {
            "baidu.com",                   //百度
            "v.qq.com",                    //腾讯视频
            "game.qq.com",                 //腾讯游戏
            "ac.qq.com",                   //腾讯动漫
            "newsapp.qq.com",              //腾讯新闻
            "sports.qq.com",               //腾讯体育
            "tencentmusic.com",            //腾讯音乐
            "yuewen.com",                  // 腾讯旗下文学
            "esports.qq.com",              //腾讯竞技
            "qzone.qq.com",                //腾讯空间
            "woshipm.com",                 //人人都是产品经理
    };

    /**
     * Mostly leading-dot domain forms. It repeats the hosts of LOGIN_HOST_DEFAULT except the two
     * login hosts, and adds further domains.
     */
    public static String[] WHITE_HOST = {".edu-city.example", ".edu-main.example", ".edu-media.example", ".exam-center.example", ".kids-lang.example", ".group.example", ".duiba.com", ".edu-class.example", ".edu-tutor.example", ".staging-lang.example", ".lang.example", ".premium.example", ".foreign-teacher.example", "chat.sobot.com", ".edu-books.example", ".home-tutor.example", ".qiyukf.com", ".wjx.com", ".partner-one.example", ".wenjuan.com", "cdn.math-drill.example", ".platform.school.example",
            ".learn-online.example",".study-help.example"};


    /**
     * Each prefix includes "://", so it can be compared directly against the start of a URL.
     */
    public static final String[] SCHEME_LIST = {"wangxiaoxhsw://", "xhsw://", "wangxiaoxhyw://", "xhyw://", "wangxiaoxhyy://", "monkeyabc://", "monkeyoral://",
            "xiaosouti://", "xes1v1://", "tmall://", "xesnext://","evrirex://"};
}
