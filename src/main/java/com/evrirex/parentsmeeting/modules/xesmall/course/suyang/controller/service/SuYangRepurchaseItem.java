/*
 * Renders the add-on purchase card (construct type 6) inside a course detail introduction list,
 * and opens CourseAdditionalActivity when the card is tapped. initView caches the card's views in
 * fields, and convert fills them through setDesc, so initView must have run for a holder before
 * convert binds it. On tap, createIntentParame turns the RepurchaseCourseEntity into a
 * CourseListItemEntity. That result is sent together with the raw entity and the
 * CourseDetailMallEntity given to the constructor. Show and click tracking both carry the same
 * extra parameters: the sale price and the promotion id.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.RepurchaseCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.parentsmeeting.modules.xesmall.list.activity.CourseAdditionalActivity;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.entity.coursecard.PriceEntity;
import com.evrirex.ui.entity.coursecard.SyllabusNumEntity;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加购
 */
public class SuYangRepurchaseItem extends CourseInstructBaseItem {
    private TextView tvAdditionalName;//加购标题
    private TextView tvAdditionalTips;//提示文案
    private TextView tvAdditionalNew;//新(标)
    private ImageView ivAdditionalIcon;//小图标

    /**
     * Used for image loading, color lookup and launching the add-on screen.
     */
    private Context mContext;
    /**
     * Page-level course data, passed unchanged to the add-on screen under the "courseDetails" key.
     */
    private CourseDetailMallEntity mCourseDetailMallEntity;
    public SuYangRepurchaseItem(Context context, CourseDetailMallEntity courseDetailMallEntity)  {
        mContext = context;
        mCourseDetailMallEntity = courseDetailMallEntity;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.controller_suyang_detail_repurchase;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity data, int position) {
        // 6: 加购
        return data.getConstructType() == 6;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvAdditionalName = holder.getConvertView().findViewById(R.id.wv_xesmall_detail_additional_name);
        tvAdditionalTips = holder.getConvertView().findViewById(R.id.wv_xesmall_detail_additional_tips);
        tvAdditionalNew = holder.getConvertView().findViewById(R.id.wv_xesmall_detail_additional_new);
        ivAdditionalIcon = holder.getConvertView().findViewById(R.id.iv_additional_icon);
    }

    @Override
    public void convert(ViewHolder holder, IntroductionItemBaseEntity data, int position) {
        // Data of any other type leaves the card as it was, with no new click listener and no show
        // event.
        if (data instanceof RepurchaseCourseEntity) {
            final RepurchaseCourseEntity repurchaseCourseEntity = (RepurchaseCourseEntity) data;
            setDesc(repurchaseCourseEntity);
            // LoginClickListener splits a tap into onLoginClick and onUnLoginReceive, and the
            // click event is tracked on both paths.
            holder.getConvertView().setOnClickListener(new LoginClickListener(AppConfig.START_LOGIN_REG) {
                @Override
                public void onLoginClick(View v) {
                    try {
                        CourseListItemEntity entity = createIntentParame(repurchaseCourseEntity);
                        // Only a null entity makes createIntentParame return null, so this guard
                        // stops the launch before any Intent is built.
                        if (entity == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Three serializable extras go to CourseAdditionalActivity: the raw add-on
                        // entity, the converted list item and the page course data.
                        bundle.putSerializable("repurchase", repurchaseCourseEntity);
                        bundle.putSerializable("additional", entity);
                        bundle.putSerializable("courseDetails", mCourseDetailMallEntity);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, CourseAdditionalActivity.class);
                        Activity act = (Activity) mContext;
                        if (act != null) {
                            // startActivityForResult with request code 16 lets the calling
                            // Activity receive the add-on screen's result in its onActivityResult.
                            act.startActivityForResult(intent, 16);
                        } else {
                            mContext.startActivity(intent);
                        }
                        // Tracked only after the launch succeeds, because an exception from the
                        // steps above jumps to the catch block and skips this call.
                        buryInstructItemClick(repurchaseCourseEntity);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onUnLoginReceive(View view) {
                    super.onUnLoginReceive(view);
                    buryInstructItemClick(repurchaseCourseEntity);
                }
            });
            // Runs on every bind of a RepurchaseCourseEntity, so a rebound card reports another
            // show event.
            buryInstructItemShow(repurchaseCourseEntity);
        }
    }

    @Override
    protected Map<String, Object> getExtraShowBuryParams(IntroductionItemBaseEntity holder) {
        return getExtraBuryParams(holder);
    }

    /**
     * Both show and click tracking get promot_price (the sale price) and promotion_id; any entity
     * other than RepurchaseCourseEntity gets null instead of a map.
     */
    private Map<String, Object> getExtraBuryParams(IntroductionItemBaseEntity holder) {
        if (holder instanceof RepurchaseCourseEntity) {
            RepurchaseCourseEntity entity = (RepurchaseCourseEntity) holder;
            Map<String, Object> params = new HashMap<>();
            params.put("promot_price", entity.getSalePrice());
            params.put("promotion_id", entity.getPromotionId());
            return params;
        }
        return null;
    }

    @Override
    protected Map<String, Object> getExtraClickBuryParams(IntroductionItemBaseEntity holder) {
        return getExtraBuryParams(holder);
    }

    private void setDesc(RepurchaseCourseEntity repurchaseEntity) {
        // The bundled add-on icon is used both while the image loads and if the load fails.
        ImageLoader.with(mContext)
                .load(repurchaseEntity.getTitleIcon())
                .placeHolder(R.drawable.xesmall_huangou_icon)
                .error(R.drawable.xesmall_huangou_icon)
                .into(ivAdditionalIcon);
        String preferentialInfo = repurchaseEntity.getRepurchaseDes();
        // The tips view is cleared first because the lines below only append, and a reused view
        // would otherwise keep its old text.
        tvAdditionalTips.setText("");
        if (!TextUtils.isEmpty(preferentialInfo)) {
            SpannableString sS = new SpannableString(preferentialInfo);
            // The whole description is colored with COLOR_F13232.
            sS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.COLOR_F13232)), 0, preferentialInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvAdditionalTips.append(sS);
        }
        String separation = repurchaseEntity.getSeparation();
        if (!TextUtils.isEmpty(separation)) {
            // A comma is added only when the description already put text in the view. For
            // example, description "A" and separation "B" give "A,B" with "A" colored, while an
            // empty description gives just "B".
            if (!TextUtils.isEmpty(tvAdditionalTips.getText())) {
                tvAdditionalTips.append(",");
            }
            tvAdditionalTips.append(separation);
        }
        // The extra text fills the badge view.
        tvAdditionalNew.setText(repurchaseEntity.getExtra());
    }

    /**
     * 创建加购页面透传参数
     */
    public CourseListItemEntity createIntentParame(RepurchaseCourseEntity repurchaseCourseEntity) {
        // Builds the list-item form of the add-on course, which the tap handler sends to
        // CourseAdditionalActivity.
        if (repurchaseCourseEntity == null) {
            return null;
        }
        CourseListItemEntity entity = new CourseListItemEntity();
        entity.setCourseId(repurchaseCourseEntity.getCourseId());
        entity.setCourseName(repurchaseCourseEntity.getCourseName());
        entity.setSchoolTimeName(repurchaseCourseEntity.getCourseDate());
        List<OrderFilterItemEntity> subjectList = new ArrayList<>();
        OrderFilterItemEntity subjectInt = new OrderFilterItemEntity();
        // The numeric subject id is stored as its string form, for example 3 becomes "3". The
        // grade entry below sets only an id and no name.
        subjectInt.setId(String.valueOf(repurchaseCourseEntity.getSubjectId()));
        subjectInt.setName(repurchaseCourseEntity.getSubjectName());
        subjectList.add(subjectInt);
        entity.setSubjects(subjectList);
        List<OrderFilterItemEntity> gradeList = new ArrayList<>();
        OrderFilterItemEntity gradeEntity = new OrderFilterItemEntity();
        gradeEntity.setId(repurchaseCourseEntity.getGradeId());
        gradeList.add(gradeEntity);
        entity.setGrades(gradeList);
        List<RepurchaseCourseEntity.TeacherInfoEntity> chineseTeacher = repurchaseCourseEntity.getChineseTeacher();
        // Only the first Chinese teacher is used, and only when its type is 1; in any other case
        // no Chinese teacher is set.
        if (chineseTeacher != null && chineseTeacher.size() > 0) {
            RepurchaseCourseEntity.TeacherInfoEntity mTeacherInfoEntity = chineseTeacher.get(0);
            if (mTeacherInfoEntity.getType() == 1) {
                TeacherEntity teacherEntity = new TeacherEntity();
                teacherEntity.setId(mTeacherInfoEntity.getId());
                teacherEntity.setName(mTeacherInfoEntity.getName());
                teacherEntity.setTypeName(mTeacherInfoEntity.getTypeName());
                // Avatars are copied into a new list, and only when the source list is not empty.
                if (XesEmptyUtils.isNotEmpty(mTeacherInfoEntity.getAvatars())) {
                    ArrayList<String> avatars = new ArrayList<>();
                    avatars.addAll(mTeacherInfoEntity.getAvatars());
                    teacherEntity.setAvatars(avatars);
                }
                ArrayList<TeacherEntity> teacherEntityArrayList = new ArrayList<>();
                teacherEntityArrayList.add(teacherEntity);
                entity.setChineseTeacher(teacherEntityArrayList);
            }
        }
        List<RepurchaseCourseEntity.TeacherInfoEntity> foreignTeacher = repurchaseCourseEntity.getForeignTeacher();
        if (foreignTeacher != null && foreignTeacher.size() > 0) {
            // The first foreign teacher is taken with no type check, unlike the Chinese teacher
            // above.
            RepurchaseCourseEntity.TeacherInfoEntity mTeacherInfoEntity = foreignTeacher.get(0);
            TeacherEntity teacherEntity = new TeacherEntity();
            teacherEntity.setId(mTeacherInfoEntity.getId());
            teacherEntity.setName(mTeacherInfoEntity.getName());
            teacherEntity.setTypeName(mTeacherInfoEntity.getTypeName());
            if (XesEmptyUtils.isNotEmpty(mTeacherInfoEntity.getAvatars())) {
                ArrayList<String> avatars = new ArrayList<>();
                avatars.addAll(mTeacherInfoEntity.getAvatars());
                teacherEntity.setAvatars(avatars);
            }
            ArrayList<TeacherEntity> teacherEntityArrayList = new ArrayList<>();
            teacherEntityArrayList.add(teacherEntity);
            entity.setForeignTeacher(teacherEntityArrayList);
        }
        // Class info holds the class id, the remaining-places description and, when present, the
        // first counselor.
        ClassInfo classInfo = new ClassInfo();
        classInfo.setId(repurchaseCourseEntity.getClassId());
        classInfo.setLeftNum(repurchaseCourseEntity.getCourseRemainNumberDes());
        List<RepurchaseCourseEntity.TeacherInfoEntity> counselor = repurchaseCourseEntity.getCounselor();
        if (counselor != null && counselor.size() > 0) {
            RepurchaseCourseEntity.TeacherInfoEntity mTeacherInfoEntity = counselor.get(0);
            TeacherEntity teacherEntity = new TeacherEntity();
            teacherEntity.setId(mTeacherInfoEntity.getId());
            teacherEntity.setName(mTeacherInfoEntity.getName());
            teacherEntity.setTypeName(mTeacherInfoEntity.getTypeName());
            if (XesEmptyUtils.isNotEmpty(mTeacherInfoEntity.getAvatars())) {
                ArrayList<String> avatars = new ArrayList<>();
                avatars.addAll(mTeacherInfoEntity.getAvatars());
                teacherEntity.setAvatars(avatars);
            }
            classInfo.setCounselor(teacherEntity);
        }
        entity.setClassInfo(classInfo);
        entity.setExcTeacherCourse(repurchaseCourseEntity.getExcTeacherCourse());
        SyllabusNumEntity syllabusNumEntity = new SyllabusNumEntity();
        // Only a fixed prefix and suffix are set, with no lesson count.
        syllabusNumEntity.setPrefix("共");
        syllabusNumEntity.setSuffix("讲");
        repurchaseCourseEntity.getCourseType();
        entity.setSyllabusNum(syllabusNumEntity);
        PriceEntity priceEntity = new PriceEntity();
        // The sale price is used both as the resale price and as the total price.
        priceEntity.setOriginPrice(repurchaseCourseEntity.getOriginalPrice());
        priceEntity.setResale(repurchaseCourseEntity.getSalePrice());
        entity.setPrice(priceEntity);
        entity.setTotalPrice(repurchaseCourseEntity.getSalePrice());
        return entity;
    }
}
