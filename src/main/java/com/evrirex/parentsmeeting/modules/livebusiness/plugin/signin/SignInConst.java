/*
 * Groups the string keys naming display layers for the sign-in plugin's popups, from invitation,
 * class view and sign-in layers to the entity-class PK container, bar, slide and toast layers and
 * the box layer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

public class SignInConst {
    /**
     * 邀请入班弹层
     */
    public static final String KEY_INVITATION = "invitation";
    /**
     * 上课弹层
     */
    public static final String KEY_CLASS_LEVEL = "classview";
    /**
     * 答题卡和签到弹层
     */
    public static final String SIGN_IN_LEVEL = "signview";
    /**
     * 实体班级 pk 容器层级
     */
    public static final String KEY_CLASS_PK_LEVEL = "class_pk_view";
    /**
     * 实体班级 pk 顶部容器层级
     */
    public static final String KEY_CLASS_PK_BAR = "pk_bar";
    /**
     * 实体班级 pk 左滑容器层级
     */
    public static final String KEY_CLASS_PK_SLIDE = "class_pk_slide";
    /**
     * 实体班级 pk toast容器层级
     */
    public static final String KEY_CLASS_PK_TOAST = "class_pk_toast";
    /**
     * 包箱容器层级
     */
    public static final String BOX_IN_LEVEL = "commonbox_view";
}
