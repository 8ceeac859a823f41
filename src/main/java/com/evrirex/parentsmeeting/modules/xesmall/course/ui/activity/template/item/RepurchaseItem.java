/*
 * Binds the add-on purchase card for introduction entries whose construct type is 6. convert
 * writes the description line and installs a login-gated click handler. A logged-in click converts
 * the RepurchaseCourseEntity into a CourseListItemEntity with createIntentParame and opens
 * CourseAdditionalActivity with the entity, the converted card and the course detail entity. A
 * logged-out click records the click after the listener's own handling. Show and click events both
 * carry the sale price and promotion id through getExtraBuryParams.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.RepurchaseCourseEntity;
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
 * Title:加购
 */

public class RepurchaseItem extends CourseInstructBaseItem {

    private Context mContext;
    private TextView tvAdditionalName;
    /**
     * Passed unchanged into the launched activity's extras under the courseDetails key.
     */
    private CourseDetailMallEntity mCourseDetailMallEntity;
    private TextView tvAdditionalTips;

    @Override
    public int getItemLayoutId() {
        return R.layout.controller_course_detail_repurchase;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 6;
    }

    public RepurchaseItem(Context context, CourseDetailMallEntity mallEntity) {
        this.mContext = context;
        this.mCourseDetailMallEntity = mallEntity;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        tvAdditionalName = viewHolder.getConvertView().findViewById(R.id.tv_mall_detail_replace_name);
        tvAdditionalTips = viewHolder.getConvertView().findViewById(R.id.wv_xesmall_detail_additional_tips);
    }

    @Override
    public void convert(ViewHolder viewHolder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity instanceof RepurchaseCourseEntity) {
            final RepurchaseCourseEntity entity = (RepurchaseCourseEntity) introductionItemBaseEntity;

            setDesc(entity);

            // The handler is reinstalled on every bind, so it captures the entity of the current
            // bind rather than one from an earlier use of the row.
            viewHolder.getConvertView().setOnClickListener(new LoginClickListener(AppConfig.START_LOGIN_REG) {
                @Override
                public void onLoginClick(View view) {
                    // Any exception while building or launching, such as a failed parse inside
                    // createIntentParame, is swallowed, so no activity opens and no click is
                    // recorded.
                    try {
                        CourseListItemEntity createEntity = createIntentParame(entity);
                        if (createEntity == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("repurchase", entity);
                        bundle.putSerializable("additional", createEntity);
                        bundle.putSerializable("courseDetails", mCourseDetailMallEntity);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, CourseAdditionalActivity.class);
                        // The cast throws for a non-Activity context, which lands in the catch
                        // below; for an Activity the launch uses request code 16 so the result is
                        // delivered back to that activity.
                        Activity activity = (Activity) mContext;
                        if (activity != null) {
                            activity.startActivityForResult(intent, 16);
                        } else {
                            mContext.startActivity(intent);
                        }
                        // The click is recorded only after the launch call returns without an
                        // exception.
                        buryInstructItemClick(entity);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onUnLoginReceive(View target) {
                    // The base listener's handling runs first, then the click is recorded for
                    // logged-out users too.
                    super.onUnLoginReceive(target);
                    buryInstructItemClick(entity);
                }
            });
            buryInstructItemShow(entity);
        }
    }

    @Override
    protected Map<String, Object> getExtraShowBuryParams(IntroductionItemBaseEntity item) {
        return getExtraBuryParams(item);
    }

    /**
     * Shared by show and click, so both events report the same promot_price and promotion_id keys;
     * any other entity type yields null.
     */
    private Map<String, Object> getExtraBuryParams(IntroductionItemBaseEntity item) {
        if (item instanceof RepurchaseCourseEntity) {
            RepurchaseCourseEntity entity = (RepurchaseCourseEntity) item;
            Map<String, Object> map = new HashMap<>();
            map.put("promot_price", entity.getSalePrice());
            map.put("promotion_id", entity.getPromotionId());
            return map;
        }
        return null;
    }

    @Override
    protected Map<String, Object> getExtraClickBuryParams(IntroductionItemBaseEntity item) {
        return getExtraBuryParams(item);
    }

    private void setDesc(RepurchaseCourseEntity entity) {
        String des = entity.getRepurchaseDes();
        // Cleared first because the following steps only append, and a reused row would otherwise
        // keep its old text.
        tvAdditionalTips.setText("");
        if (!TextUtils.isEmpty(des)) {
            String TAG = des;
            SpannableString spannableString = new SpannableString(TAG);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    ContextCompat.getColor(mContext, R.color.COLOR_F13232));
            // The red color span covers the description from index 0 to its full length.
            spannableString.setSpan(foregroundColorSpan, 0, TAG.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvAdditionalTips.append(spannableString);
        }
        String separation = entity.getSeparation();
        if (!TextUtils.isEmpty(separation)) {
            // A comma joins the two parts only when the description produced text: description "A"
            // and separation "B" give "A,B", and an empty description gives just "B".
            if (!TextUtils.isEmpty(tvAdditionalTips.getText())) {
                tvAdditionalTips.append(",");
            }
            tvAdditionalTips.append(separation);
        }
    }


    /**
     * Returns null only for a null entity; otherwise the card always has id, name, one subject,
     * one grade, class info, syllabus affixes and prices set.
     */
    public CourseListItemEntity createIntentParame(RepurchaseCourseEntity entity) {

        if (entity == null) {
            return null;
        }

        CourseListItemEntity intentParame = new CourseListItemEntity();

        intentParame.setCourseId(entity.getCourseId());
        intentParame.setCourseName(entity.getCourseName());

        // Difficulty and course date are filled only when a difficulty code exists; a non-numeric
        // code makes Integer.parseInt throw NumberFormatException, which propagates to the caller.
        if (!TextUtils.isEmpty(entity.getDifficultyCode())) {

            OrderFilterItemEntity difficulty = new OrderFilterItemEntity();
            difficulty.setAlias(Integer.parseInt(entity.getDifficultyCode()));
            intentParame.setDifficulty(difficulty);
            intentParame.setSchoolTimeName(entity.getCourseDate());
        }

        // Subject and grade are each wrapped in a one-element list, since the card stores them as
        // lists of filter items.
        List<OrderFilterItemEntity> subjects = new ArrayList<>();
        OrderFilterItemEntity os = new OrderFilterItemEntity();
        os.setId(String.valueOf(entity.getSubjectId()));
        os.setName(entity.getSubjectName());
        subjects.add(os);
        intentParame.setSubjects(subjects);

        List<OrderFilterItemEntity> grades = new ArrayList<>();
        OrderFilterItemEntity og = new OrderFilterItemEntity();
        og.setId(entity.getGradeId());
        grades.add(og);

        intentParame.setGrades(grades);

        List<RepurchaseCourseEntity.TeacherInfoEntity> cTs = entity.getChineseTeacher();
        if (cTs != null && cTs.size() > 0) {
            RepurchaseCourseEntity.TeacherInfoEntity tc = cTs.get(0);
            // Only the first Chinese teacher is used, and only when its type is 1; any other type
            // leaves the card without a Chinese teacher.
            if (tc.getType() == 1) {
                TeacherEntity ct = new TeacherEntity();
                ct.setId(tc.getId());
                ct.setName(tc.getName());
                ct.setTypeName(tc.getTypeName());
                // Avatars are copied into a new ArrayList, so the card does not hold the source
                // entity's list.
                if (XesEmptyUtils.isNotEmpty(tc.getAvatars())) {
                    ArrayList<String> avatars = new ArrayList<>();
                    avatars.addAll(tc.getAvatars());
                    ct.setAvatars(avatars);
                }
                List<TeacherEntity> tes = new ArrayList<>();
                tes.add(ct);
                // The cast holds because tes was created as an ArrayList.
                intentParame.setChineseTeacher((ArrayList<TeacherEntity>) tes);
            }
        }

        List<RepurchaseCourseEntity.TeacherInfoEntity> fTs = entity.getForeignTeacher();
        if (fTs != null && fTs.size() > 0) {
            // Unlike the Chinese teacher, the first foreign teacher is taken without a type check.
            RepurchaseCourseEntity.TeacherInfoEntity tf = fTs.get(0);

            TeacherEntity ft = new TeacherEntity();
            ft.setId(tf.getId());
            ft.setName(tf.getName());
            ft.setTypeName(tf.getTypeName());
            if (XesEmptyUtils.isNotEmpty(tf.getAvatars())) {
                ArrayList<String> avatars = new ArrayList<>();
                avatars.addAll(tf.getAvatars());
                ft.setAvatars(avatars);
            }

            List<TeacherEntity> fes = new ArrayList<>();
            fes.add(ft);

            intentParame.setForeignTeacher((ArrayList<TeacherEntity>) fes);
        }


        // Class info always gets an id and the remaining-number text; a counselor is added only
        // when the list has at least one entry, and then only the first.
        ClassInfo cif = new ClassInfo();
        cif.setId(entity.getClassId());
        cif.setLeftNum(entity.getCourseRemainNumberDes());

        List<RepurchaseCourseEntity.TeacherInfoEntity> cos = entity.getCounselor();
        if (cos != null && cos.size() > 0) {
            RepurchaseCourseEntity.TeacherInfoEntity co = cos.get(0);
            TeacherEntity coEntity = new TeacherEntity();
            coEntity.setId(co.getId());
            coEntity.setName(co.getName());
            coEntity.setTypeName(co.getTypeName());
            if (XesEmptyUtils.isNotEmpty(co.getAvatars())) {
                ArrayList<String> avatars = new ArrayList<>();
                avatars.addAll(co.getAvatars());
                coEntity.setAvatars(avatars);
            }

            cif.setCounselor(coEntity);
        }

        intentParame.setClassInfo(cif);

        intentParame.setExcTeacherCourse(entity.getExcTeacherCourse());
        SyllabusNumEntity syllabusNum = new SyllabusNumEntity();
        // Only the prefix and suffix are set on the syllabus entity here.
        syllabusNum.setPrefix("共");
        syllabusNum.setSuffix("讲");
        entity.getCourseType();
        intentParame.setSyllabusNum(syllabusNum);

        PriceEntity price = new PriceEntity();
        // Resale and total price both take the sale price, while the original price is kept
        // separately as the origin price.
        price.setOriginPrice(entity.getOriginalPrice());
        price.setResale(entity.getSalePrice());
        intentParame.setPrice(price);
        intentParame.setTotalPrice(entity.getSalePrice());
        return intentParame;
    }
}
