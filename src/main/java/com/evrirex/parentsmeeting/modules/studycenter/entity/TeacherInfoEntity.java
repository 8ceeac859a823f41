/*
 * Holds one teacher's name, image URL, identity and id, and provides static helpers that render
 * the first teacher of a list into a LinearLayout. Each render call inflates a view_teacher_info
 * row, appends it, optionally sets its left margin, and then fills portrait, title and name. The
 * portrait comes from the image URL, with an identity-based default drawable used as placeholder,
 * error image or direct fallback. The title comes from getTeacherTitleByType, and SCUtils.subName
 * shortens the name, with 等 appended when the list holds more than one teacher.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.config.SCUtils;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.ui.widget.CircleImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 教师头像和名字实体
 */
public class TeacherInfoEntity implements Serializable {

    /**
     * 老师类型-授课老师
     */
    public static final int LECTURER_TYPE = 1;

    /**
     * 老师类型-辅导老师
     */
    public static final int COUNSELOR_TYPE = 2;

    /**
     * 老师类型-主讲
     */
    public static final int IDENTITY_MAIN = 1;

    /**
     * 老师类型-副讲
     */
    public static final int IDENTITY_SECONDARY = 4;

    /**
     * 老师类型-外教
     */
    public static final int IDENTITY_FOREIGN = 5;

    /**
     * 老师类型-专属辅导老师
     */
    public static final int IDENTITY_EXCLUSIVE = 7;

    /**
     * 默认老师名称
     */
    public static final String DEFAULT_TEACHER_NAME = "网校老师";

    public String name;
    public String imgUrl;
    /**
     * Compared against the IDENTITY_ constants, not against LECTURER_TYPE or COUNSELOR_TYPE; those
     * two pick the title family through updateTitleByType.
     */
    public int type;//老师身份，决定头像和title展示
    public String teacherId;//老师ID

    /**
     * 师资展示
     */
    public static void updateTeacherInfoView(int updateTitleByType, LinearLayout ll_teacher, int leftMargin, List<TeacherInfoEntity> list, int subTeacherNameByWidth) {
        // Same as the six-argument form with unlimitedLengthFlag set to false.
        updateTeacherInfoView(updateTitleByType, ll_teacher, leftMargin, list, subTeacherNameByWidth,false);
    }

    public static void updateTeacherInfoView(int updateTitleByType, LinearLayout ll_teacher, int leftMargin, List<TeacherInfoEntity> list, int subTeacherNameByWidth,boolean unlimitedLengthFlag) {
        // A null or empty list adds nothing. Otherwise only list.get(0) is rendered, and the other
        // entries only decide the suffix.
        if(list != null && list.size() > 0){
            TeacherInfoEntity teacherInfo = list.get(0);
            // Inflated with a null parent, so the layout's root params are dropped. addView then
            // gives the row LinearLayout params, which is why the cast below must come after
            // addView.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.view_teacher_info, null);
            // Appends without removing the existing children of ll_teacher, so each call adds
            // another row.
            ll_teacher.addView(relativeLayout);
            // leftMargin is in dp and is converted to pixels, while 0 keeps the default margin;
            // for example, 8 sets a left margin of dp2px(8) pixels.
            if (leftMargin != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                layoutParams.setMargins(XesDensityUtils.dp2px(leftMargin),
                        0, 0, 0);
                relativeLayout.setLayoutParams(layoutParams);
            }
            CircleImageView civ_portrait = (CircleImageView) relativeLayout.findViewById(R.id.civ_portrait);
            TextView mTitleTv = (TextView) relativeLayout.findViewById(R.id.tv_title);
            TextView mNameTv = (TextView) relativeLayout.findViewById(R.id.tv_content);

            // A null or empty URL shows the identity default at once. Otherwise the same default
            // serves as placeholder while loading and as the error image.
            if (TextUtils.isEmpty(teacherInfo.imgUrl)) {
                civ_portrait.setImageResource(getDefaultTeacherHeadImg(teacherInfo.type));
            }else {
                ImageLoader.with(ContextUtil.getContext())
                        .load(teacherInfo.imgUrl)
                        .placeHolder(getDefaultTeacherHeadImg(teacherInfo.type))
                        .error(getDefaultTeacherHeadImg(teacherInfo.type))
                        .into(civ_portrait);
            }
            String title = getTeacherTitleByType(updateTitleByType, teacherInfo.type);
            String more = "";
            mTitleTv.setText(title);
            // Example: three teachers whose first name is A show A等, with A possibly shortened; a
            // single teacher shows just A.
            if (list.size() > 1) {
                more = "等";
            }
            // An empty name shows DEFAULT_TEACHER_NAME without the suffix, even when more teachers
            // follow.
            if (!TextUtils.isEmpty(teacherInfo.name)) {
                mNameTv.setText(SCUtils.subName(teacherInfo.name, subTeacherNameByWidth, unlimitedLengthFlag) + more);
            } else {
                mNameTv.setText(DEFAULT_TEACHER_NAME);

            }

        }
    }

    /**
     * 师资展示
     * @param updateTitleByType 显示哪种教师头像的标记，老师/班主任
     * @param list 师资列表
     * @param leftMargin 间距
     * @param ll_teacher 显示区域
     * @param subTeacherNameByWidth 名字长度
     */
    public static void updateTeacherInfoView(int updateTitleByType, List<StudyCourseTaskEntity.TeacherEntity> list, int leftMargin, LinearLayout ll_teacher, int subTeacherNameByWidth) {
        // Renders exactly like the List<TeacherInfoEntity> form, but reads
        // StudyCourseTaskEntity.TeacherEntity getters, with getIdentity in place of type; note the
        // different parameter order.
        if(list != null && list.size() > 0){
            StudyCourseTaskEntity.TeacherEntity teacherInfo = list.get(0);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.view_teacher_info, null);
            ll_teacher.addView(relativeLayout);
            if (leftMargin != 0) {
               LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                layoutParams.setMargins(XesDensityUtils.dp2px(leftMargin),
                        0, 0, 0);
                relativeLayout.setLayoutParams(layoutParams);
            }
            CircleImageView civ_portrait = (CircleImageView) relativeLayout.findViewById(R.id.civ_portrait);
            TextView mTitleTv = (TextView) relativeLayout.findViewById(R.id.tv_title);
            TextView mNameTv = (TextView) relativeLayout.findViewById(R.id.tv_content);

            if (TextUtils.isEmpty(teacherInfo.getImgUrl())) {
                civ_portrait.setImageResource(getDefaultTeacherHeadImg(teacherInfo.getIdentity()));
            }else {
                ImageLoader.with(ContextUtil.getContext())
                        .load(teacherInfo.getImgUrl())
                        .placeHolder(getDefaultTeacherHeadImg(teacherInfo.getIdentity()))
                        .error(getDefaultTeacherHeadImg(teacherInfo.getIdentity()))
                        .into(civ_portrait);
            }
            String title = getTeacherTitleByType(updateTitleByType, teacherInfo.getIdentity());
            String more = "";
            mTitleTv.setText(title);
            if (list.size() > 1) {
                more = "等";
            }
            if (!TextUtils.isEmpty(teacherInfo.getName())) {
                // Uses the two-argument SCUtils.subName, so no unlimitedLengthFlag is passed.
                mNameTv.setText(SCUtils.subName(teacherInfo.getName(), subTeacherNameByWidth) + more);
            } else {
                mNameTv.setText(DEFAULT_TEACHER_NAME);

            }

        }
    }
    /**
     * 获取教师标题如：授课/外教 或 全程陪伴/班主任
     *
     */

    public static String getTeacherTitleByType(int updateTitleByType, int identity) {
        String teacherType = "";

        // Only COUNSELOR_TYPE selects counselor wording, while LECTURER_TYPE and any other value
        // fall through to lecturer wording. Example: (2, 7) gives 全程陪伴, (2, 1) gives 班主任, (1, 5)
        // gives 外教 and (1, 4) gives 授课.
        if (updateTitleByType == COUNSELOR_TYPE) {
            teacherType = getCounselorTitle(identity);
        }else {
            teacherType = getLecturerTitle(identity);
        }
        return teacherType;
    }

    /**
     * 获取教师默认头像
     *
     */

    public static int getDefaultTeacherHeadImg(int identity) {
        // Unlisted identities keep this main-teacher image. Secondary (4) and exclusive (7) share
        // the tutor image, and foreign (5) has its own.
        int defaultTeacherHead = R.drawable.bg_main_default_head_image;
        switch (identity) {
            case IDENTITY_MAIN:
                //授课老师头像
                defaultTeacherHead = R.drawable.bg_main_default_head_image;
                break;
            case IDENTITY_SECONDARY:
                defaultTeacherHead = R.drawable.bg_tutor_default_head_imge;
                break;
            case IDENTITY_FOREIGN:
                defaultTeacherHead = R.drawable.bg_foreign_default_head_image;
                break;
            case IDENTITY_EXCLUSIVE:
                defaultTeacherHead = R.drawable.bg_tutor_default_head_imge;
                break;
        }
        return defaultTeacherHead;
    }

    /**
     * 获取辅导老师标题
     *
     * @param type
     * @return
     */
    public static String getCounselorTitle(int type) {
        String title;
        // Every identity other than IDENTITY_EXCLUSIVE gets this title.
        title = "班主任";
        switch (type) {
            case IDENTITY_EXCLUSIVE:
                //全程陪伴
                title = "全程陪伴";
                break;
        }
        return title;
    }

    /**
     * 获取授课老师标题
     *
     * @param type
     * @return
     */
    public static String getLecturerTitle(int type) {
        // Every identity other than IDENTITY_FOREIGN gets this title.
        String title = "授课";
        switch (type) {
            case IDENTITY_FOREIGN:
                //外教
                title = "外教";
                break;
        }
        return title;
    }
}
