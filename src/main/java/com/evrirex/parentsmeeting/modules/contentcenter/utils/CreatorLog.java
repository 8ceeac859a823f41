/*
 * Sends analytics events for the creator profile pages: clicks, exposures and page views. Each
 * method turns a string resource into the event id through FollowLog.getString. It then forwards
 * its arguments to XrsBury, either as ordered positional values or as a keyed map. For the
 * positional calls, the argument order decides how each value is received. Page start and end
 * events go through BuryUtil with the raw resource id instead. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;

import java.util.HashMap;
import java.util.Map;

public class CreatorLog {

    /**
     * 查看账号详情
     */
    public static void click_04_09_001(String creator_id, String sortType) {
        // The constant "8" is always sent as a fourth value, after the sort type.
        XrsBury.clickBury(getString(R.string.click_04_09_001), creator_id, sortType, "8");
    }

    /**
     * 注册弹窗展示
     */
    public static void click_04_09_002(String profileSource, String accountId) {
        // Sends profile source, then account id, the same pair used by most events below.
        XrsBury.clickBury(getString(R.string.click_04_09_002), profileSource, accountId);
    }


    /**
     * 退出登录
     */
    public static void click_04_09_019(String profileSource, String accountId) {
        // Logged with the same profile source and account id pair as the logout dialog events.
        XrsBury.clickBury(getString(R.string.click_04_09_019), profileSource, accountId);

    }

    /**
     * 退出登录确认取消
     */
    public static void click_04_09_020(String profileSource, String accountId) {
        // Fields match click_04_09_019; only the event id differs.
        XrsBury.clickBury(getString(R.string.click_04_09_020), profileSource, accountId);
    }


    /**
     * 关注账号
     */
    public static void click_04_09_003(String creator_id, String profileSource, String accountId) {
        // creator_id is placed before the profile source and account id.
        XrsBury.clickBury(getString(R.string.click_04_09_003), creator_id, profileSource, accountId);
    }

    /**
     * 取消关注
     */
    public static void click_04_09_010(String creator_id, String profileSource, String accountId) {
        // Same argument order as click_04_09_003.
        XrsBury.clickBury(getString(R.string.click_04_09_010), creator_id, profileSource, accountId);
    }

    /**
     * 取消关注确认取消
     */
    public static void click_04_09_011(String profileSource, String accountId) {
        // Logged with profile source and account id only, without the creator id.
        XrsBury.clickBury(getString(R.string.click_04_09_011), profileSource, accountId);
    }

    /**
     * 取消关注取消关注
     */
    public static void click_04_09_012(String profileSource, String accountId) {
        XrsBury.clickBury(getString(R.string.click_04_09_012), profileSource, accountId);
    }

    /**
     * 取消关注取消
     */
    public static void click_04_09_013(String profileSource, String accountId) {
        XrsBury.clickBury(getString(R.string.click_04_09_013), profileSource, accountId);
    }

    /**
     * 取消关注取消关注
     */
    public static void click_04_09_014(String profileSource, String accountId) {
        // Shares its description with click_04_09_012 but sends a different event id, so the two
        // must not be swapped.
        XrsBury.clickBury(getString(R.string.click_04_09_014), profileSource, accountId);
    }

    /**
     * 取消关注取消
     */
    public static void click_04_09_015(String profileSource, String accountId) {
        // Shares its description with click_04_09_013 but uses its own event id.
        XrsBury.clickBury(getString(R.string.click_04_09_015), profileSource, accountId);
    }

    /**
     * 点赞
     */
    public static void click_04_09_021(String profileSource, String accountId, long fabulousTime) {
        // Uses the keyed variant so each value is labelled: tal_account_id, profile_source and
        // duration. For example, a fabulousTime of 1500 is stored as the string "1500".
        Map<String, String> map = new HashMap<>();
        map.put("tal_account_id", accountId);
        map.put("profile_source", profileSource);
        map.put("duration", fabulousTime + "");
        XrsBury.clickBury4id(getString(R.string.click_04_09_021), map);
    }

    /**
     * 取消点赞
     */
    public static void click_04_09_022(String profileSource, String accountId) {
        // Same keys as the like event, minus duration.
        Map<String, String> map = new HashMap<>();
        map.put("tal_account_id", accountId);
        map.put("profile_source", profileSource);
        XrsBury.clickBury4id(getString(R.string.click_04_09_022), map);
    }

    /**
     * 关注按钮
     */
    public static void click_04_09_016(String profileSource, String accountId) {
        XrsBury.clickBury(getString(R.string.click_04_09_016), profileSource, accountId);
    }

    /**
     * 添加头条
     */
    public static void click_04_09_004(String creator_id, String add_time, String profileSource,
                                       String accountId, String articleId) {
        // Sends five positional values in this order; show_04_09_004 uses the same order for the
        // dialog exposure.
        XrsBury.clickBury(getString(R.string.click_04_09_004), creator_id, add_time,
                profileSource, accountId, articleId);
    }

    /**
     * 添加头条确定
     */
    public static void click_04_09_005(String profileSource, String accountId) {
        XrsBury.clickBury(getString(R.string.click_04_09_005), profileSource, accountId);
    }

    /**
     * 已设置头条/头条失败
     */
    public static void click_04_09_006(String accountId) {
        // Only the account id is sent, for both the success and failure outcomes named above.
        XrsBury.clickBury(getString(R.string.click_04_09_006), accountId);
    }

    /**
     * 取消头条/取消头条失败
     */
    public static void click_04_09_007(String accountId) {
        XrsBury.clickBury(getString(R.string.click_04_09_007), accountId);

    }

    /**
     * 取消头条确定
     */
    public static void click_04_09_009(String profileSource, String accountId) {
        XrsBury.clickBury(getString(R.string.click_04_09_009), profileSource, accountId);

    }

    /**
     * 取消头条，展示
     */
    public static void show_04_09_009(String accountId) {
        // Exposure counterpart of click_04_09_009, carrying just the account id.
        XrsBury.showBury(getString(R.string.show_04_09_009), accountId);
    }

    /**
     * 点击子账户头像  //自己账户 click4
     */
    public static void click_04_11_001(String creator_id, String accountId, String userid) {
        // Sends creator_id, accountId and userid in that order; click_04_11_002 uses the same
        // order with a different event id.
        XrsBury.clickBury(getString(R.string.click_04_11_001), creator_id, accountId, userid);
    }

    /**
     * 我创建的 点击不同的子账户 //非自己账户 click4
     */
    public static void click_04_11_002(String creator_id, String accountId, String userid) {
        XrsBury.clickBury(getString(R.string.click_04_11_002), creator_id, accountId, userid);
    }

    /**
     * 退出个人主页
     */
    public static void click_04_09_008(String accountId) {
        XrsBury.clickBury(getString(R.string.click_04_09_008), accountId);
    }

    /**
     * 点击转发按钮
     */
    public static void click_04_09_023(String profileSource, String creatorId, String articleId) {
        // Profile source comes before creator id here, unlike the follow events, which put
        // creator_id first.
        XrsBury.clickBury(getString(R.string.click_04_09_023), profileSource, creatorId, articleId);
    }

    /**
     * 取消转发
     */
    public static void click_04_09_024(String profileSource, String creatorId, String articleId) {
        XrsBury.clickBury(getString(R.string.click_04_09_024), profileSource, creatorId, articleId);
    }

    /**
     * 点击主播头像跳转个人主页
     */
    public static void click_12_06_001(String creatorId) {
        // user_id and user_type are read from the current user through UserBll on every call;
        // user_type is the numeric type converted to a string.
        Map<String, String> map = new HashMap<>();
        map.put("creator_id", creatorId);
        map.put("user_id", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        map.put("user_type", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getUserType()));
        XrsBury.clickBury4id(getString(R.string.click_12_06_001), map);
    }


    public static void pv_04_09_start(String creator_id, String refer, String isFollow) {
        // Passes the resource id itself to BuryUtil rather than the resolved string; pv_04_09_end
        // takes the same three values.
        BuryUtil.pageStartBury(R.string.pv_04_09, creator_id, refer, isFollow);
    }

    public static void pv_04_09_end(String creator_id, String refer, String isFollow) {
        BuryUtil.pageEndBury(R.string.pv_04_09, creator_id, refer, isFollow);
    }

    @Deprecated
    public static void pv_04_10(String creator_id, String refer, String isFollow) {
        // Sends only a page-end event; this class has no matching start call.
        XrsBury.pageEndBury(getString(R.string.pv_04_10), creator_id, refer, isFollow);
    }

    @Deprecated
    public static void pv_04_11(String creator_id, String refer, String isFollow) {
        // Also page-end only, with the same three values as pv_04_10.
        XrsBury.pageEndBury(getString(R.string.pv_04_11), creator_id, refer, isFollow);
    }

    @Deprecated
    public static void pv_04_12(String creator_id, String refer, String isFollow) {
        XrsBury.pageEndBury(getString(R.string.pv_04_12), creator_id, refer, isFollow);
    }

    /**
     * 关注成功toast展示
     */
    public static void show_04_09_003(String creator_id, String profileSource, String accountId) {
        // Exposure with the same three values as click_04_09_003.
        XrsBury.showBury(getString(R.string.show_04_09_003), creator_id, profileSource, accountId);
    }

    /**
     * 退出登录弹窗显示
     */
    public static void show_04_09_017(String profileSource, String accountId) {
        XrsBury.showBury(getString(R.string.show_04_09_017), profileSource, accountId);
    }

    /**
     * 取消关注页面弹窗展示
     */
    public static void show_04_09_013(String profileSource, String accountId) {
        XrsBury.showBury(getString(R.string.show_04_09_013), profileSource, accountId);
    }

    /**
     * 登出弹窗展现
     */
    public static void show_04_09_020(String profileSource, String accountId) {
        XrsBury.showBury(getString(R.string.show_04_09_020), profileSource, accountId);
    }

    /**
     * 取消关注弹窗展示
     */
    public static void show_04_09_010(String creator_id, String profileSource, String accountId) {
        XrsBury.showBury(getString(R.string.show_04_09_010), creator_id, profileSource, accountId);
    }

    /**
     * 增加头条弹窗展示
     */
    public static void show_04_09_004(String creator_id, String add_time, String profileSource,
                                      String accountId, String articleId) {
        XrsBury.showBury(getString(R.string.show_04_09_004), creator_id, add_time, profileSource,
                accountId, articleId);
    }

    /**
     * 点击转发按钮
     */
    public static void show_04_09_023(String profileSource, String creatorId, String articleId) {
        // Exposure counterpart of click_04_09_023, with the same argument order.
        XrsBury.showBury(getString(R.string.show_04_09_023), profileSource, creatorId, articleId);
    }

    /**
     * 点击主播头像跳转个人主页
     */
    public static void show_12_06_001(String creatorId) {
        Map<String, String> map = new HashMap<>();
        map.put("creator_id", creatorId);
        // Same keys and user lookup as click_12_06_001, sent as an exposure instead of a click.
        map.put("user_id", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        map.put("user_type", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getUserType()));
        XrsBury.showBury4id(getString(R.string.show_12_06_001), map);
    }

    public static String getString(int resID) {
        // Delegates to FollowLog, so both classes resolve event ids through the application
        // object.
        return FollowLog.getString(resID);
    }

}
