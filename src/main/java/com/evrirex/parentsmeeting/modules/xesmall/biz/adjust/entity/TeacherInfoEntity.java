/*
 * Holds a teacher's avatar URL, name, identity code and ID, plus static helpers that map an
 * identity code to a display title and a fallback avatar drawable. The updateTeacherInfoView
 * overloads take the first entry of a teacher list, either this entity or
 * StudyCourseTaskEntity.TeacherEntity, and add one inflated card for it to a LinearLayout. Each
 * card shows the avatar, a title chosen first by teacherType and then by identity, and the name
 * trimmed by SCUtils.subName. When the list holds more than one teacher, "等" is appended to the
 * name. The five-argument TeacherInfoEntity overload forwards to the six-argument one with
 * currentTeacher set to false.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.SCUtils;
import com.evrirex.ui.widget.CircleImageView;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 描述：老师信息实体类
 * </p>
 */
public class TeacherInfoEntity implements Serializable {
    /**
     * Shown when the first teacher's name is null or empty; in that case no "等" suffix is added,
     * even for longer lists.
     */
    public static final String DEFAULT_TEACHER_NAME = "网校老师";
    /** 主讲老师 */
    public static final int IDENTITY_MAIN = 1;
    /** 辅导老师 */
    public static final int IDENTITY_SECONDARY = 4;
    /** 外教 */
    public static final int IDENTITY_FOREIGN = 5;
    /** 专属顾问老师 */
    public static final int IDENTITY_EXCLUSIVE = 7;
    /** 授课老师 */
    public static final int LECTURER_TYPE = 1;
    /** 辅导老师 */
    public static final int COUNSELOR_TYPE = 2;

    /** 头像 */
    public String imgUrl;
    /** 老师姓名 */
    public String name;
    /** 老师身份 */
    public int type;
    /** 老师ID */
    public String teacherId;

    /**
     * Only IDENTITY_FOREIGN yields "外教"; IDENTITY_MAIN, the other identities and unknown codes all
     * fall to "授课".
     */
    public static String getLecturerTitle(int type) {
        String title = "";
        switch (type) {
            case IDENTITY_FOREIGN:
                title = "外教";
                break;
            default:
                title = "授课";
                break;
        }
        return title;
    }

    /**
     * Only IDENTITY_EXCLUSIVE gets its own title; every other code, including unknown ones, uses
     * the default branch.
     */
    public static String getCounselorTitle(int type) {
        String title = "";
        switch (type) {
            case IDENTITY_EXCLUSIVE:
                title = "全程陪伴";
                break;
            default:
                // 辅导老师标题为班主任
                title = "班主任";
        }
        return title;
    }

    /**
     * Only COUNSELOR_TYPE selects the counselor titles; LECTURER_TYPE and any other value use the
     * lecturer titles. For example, teacherType 2 with identity 7 gives "全程陪伴", while teacherType
     * 1 with identity 7 gives "授课".
     */
    public static String getTeacherTitleByType(final int teacherType, final int type) {
        String title = "";
        if (teacherType == COUNSELOR_TYPE) {
            title = getCounselorTitle(type);
        } else {
            title = getLecturerTitle(type);
        }
        return title;
    }

    /**
     * IDENTITY_MAIN and unknown codes keep the main drawable, IDENTITY_SECONDARY and
     * IDENTITY_EXCLUSIVE share the tutor drawable, and IDENTITY_FOREIGN has its own.
     */
    public static int getDefaultTeacherHeadImg(final int type) {
        int defaultHeadImgId = R.drawable.bg_main_default_head_image;
        switch (type) {
            case IDENTITY_FOREIGN:
                defaultHeadImgId = R.drawable.bg_foreign_default_head_image;
                break;
            case IDENTITY_EXCLUSIVE:
                defaultHeadImgId = R.drawable.bg_tutor_default_head_imge;
                break;
            case IDENTITY_SECONDARY:
                defaultHeadImgId = R.drawable.bg_tutor_default_head_imge;
                break;
        }
        return defaultHeadImgId;
    }

    /**
     * A null or empty list leaves the container untouched. The container is never cleared, so each
     * call appends one more card. Values are read through getImgUrl, getIdentity and getName, and
     * length is passed on to SCUtils.subName.
     */
    public static void updateTeacherInfoView(final int teacherType, final List<StudyCourseTaskEntity.TeacherEntity> list, final int marginLeft,
                                             final LinearLayout ll_teacherInfoContainer, final int length) {
        if (list != null && list.size() > 0) {
            final StudyCourseTaskEntity.TeacherEntity teacherInfoEntity = list.get(0);
            // 默认只显示一个信息
            final RelativeLayout view = (RelativeLayout) LayoutInflater.from(BaseApplication.getContext())
                    .inflate(R.layout.view_teacher_info, null);
            // The view is inflated with a null root and so has no layout params until addView
            // gives it LinearLayout defaults. The cast to LinearLayout.LayoutParams below depends
            // on adding the view first.
            ll_teacherInfoContainer.addView(view);
            // 设置边距
            if (marginLeft != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // marginLeft is in dp and is converted to pixels; the top, right and bottom
                // margins are set to 0.
                layoutParams.setMargins(XesDensityUtils.dp2px(marginLeft), 0, 0, 0);
                view.setLayoutParams(layoutParams);
            }
            final CircleImageView civ_portrait = (CircleImageView) view.findViewById(R.id.civ_portrait);
            final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            // A null or empty URL sets the identity's default drawable directly. Otherwise the
            // same drawable serves as the placeholder while loading and as the image on load
            // failure.
            if (TextUtils.isEmpty(teacherInfoEntity.getImgUrl())) {
                civ_portrait.setImageResource(getDefaultTeacherHeadImg(teacherInfoEntity.getIdentity()));
            } else {
                ImageLoader.with(BaseApplication.getContext()).load(teacherInfoEntity.getImgUrl()).placeHolder(getDefaultTeacherHeadImg(teacherInfoEntity.getIdentity())).error(getDefaultTeacherHeadImg(teacherInfoEntity.getIdentity())).into(civ_portrait);
            }
            tv_title.setText(getTeacherTitleByType(teacherType, teacherInfoEntity.getIdentity()));
            // list >1 在后面拼个"等"
            String postfix = list.size() > 1 ? "等" : "";
            if (!TextUtils.isEmpty(teacherInfoEntity.getName())) {
                tv_content.setText(SCUtils.subName(teacherInfoEntity.getName(), length) + postfix);
            } else {
                // 默认设置网校当老师
                tv_content.setText(DEFAULT_TEACHER_NAME);
            }

        }
    }

    /**
     * Behaves the same as the six-argument overload with currentTeacher false.
     */
    public static void updateTeacherInfoView(final int teacherType, final LinearLayout ll_teacherInfoContainer, final int marginLeft,
                                             final List<TeacherInfoEntity> list, final int length){
        updateTeacherInfoView(teacherType, ll_teacherInfoContainer, marginLeft, list, length, false);
    }

    /**
     * Follows the same steps as the TeacherEntity overload but reads the public fields directly;
     * currentTeacher is used only as the extra argument to SCUtils.subName.
     */
    public static void updateTeacherInfoView(final int teacherType, final LinearLayout ll_teacherInfoContainer, final int marginLeft,
                                             final List<TeacherInfoEntity> list, final int length, final boolean currentTeacher) {
        if (list != null && list.size() > 0) {
            final TeacherInfoEntity teacherInfoEntity = list.get(0);
            // 默认只显示一个信息
            final RelativeLayout view = (RelativeLayout) LayoutInflater.from(BaseApplication.getContext())
                    .inflate(R.layout.view_teacher_info, null);
            // The view must be added before its layout params are read, for the same reason as in
            // the overload above.
            ll_teacherInfoContainer.addView(view);
            // 设置边距
            if (marginLeft != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(XesDensityUtils.dp2px(marginLeft), 0, 0, 0);
                view.setLayoutParams(layoutParams);
            }
            final CircleImageView civ_portrait = (CircleImageView) view.findViewById(R.id.civ_portrait);
            final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            if (TextUtils.isEmpty(teacherInfoEntity.imgUrl)) {
                civ_portrait.setImageResource(getDefaultTeacherHeadImg(teacherInfoEntity.type));
            } else {
                ImageLoader.with(BaseApplication.getContext()).load(teacherInfoEntity.imgUrl).placeHolder(getDefaultTeacherHeadImg(teacherInfoEntity.type)).error(getDefaultTeacherHeadImg(teacherInfoEntity.type)).into(civ_portrait);
            }
            // The teacherType argument decides between lecturer and counselor titles, and the
            // first entry's type field picks the title within that group.
            tv_title.setText(getTeacherTitleByType(teacherType, teacherInfoEntity.type));
            // list >1 再后面拼个"等"
            String postfix = list.size() > 1 ? "等" : "";
            if (!TextUtils.isEmpty(teacherInfoEntity.name)) {
                tv_content.setText(SCUtils.subName(teacherInfoEntity.name, length, currentTeacher) + postfix);
            } else {
                // 默认设置网校当老师
                tv_content.setText(DEFAULT_TEACHER_NAME);
            }
        }
    }
}
