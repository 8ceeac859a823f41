/*
 * A compound LinearLayout that inflates one add-on purchase row and fills it from the repurchase
 * data of a CourseDetailEntity. setCourseDetailEntity stores the entity, hides the whole widget
 * when the entity or its repurchase is null, and otherwise loads the icon, builds the tips text
 * and sends a show event. A click on the row goes through a LoginClickListener and reads the same
 * stored entity at that moment. If the repurchase check fails, a reason dialog opens. Otherwise
 * createIntentParame copies course fields into a CourseListItemEntity, and
 * CourseAdditionalActivity is started with it, the repurchase and the detail entity. A click
 * before any entity is set throws inside the handler's try block, and that exception is reported.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.RepurchaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.list.activity.CourseAdditionalActivity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.entity.coursecard.ActivitiesEntity;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.entity.coursecard.PriceEntity;
import com.evrirex.ui.entity.coursecard.SyllabusNumEntity;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 加购模块
 */
public class AdditionalItemView extends LinearLayout {
    private static final Logger LOGGER = LoggerFactory.getLogger("AdditionalItemView");
    /**
     * Context from the constructor, used for inflation, image loading, resources, starting the
     * activity and building the dialog.
     */
    private final Context content;
    /**
     * The entity from the last setCourseDetailEntity call, null until then; the click handler and
     * createIntentParame read it when they run, not when it is set.
     */
    private CourseDetailEntity mCourseDetailEntity;
    /**
     * inflate with attachToRoot true returns the root, which is this widget, so GONE/VISIBLE on
     * this field hides or shows the whole row.
     */
    private View view;
    private TextView tvAdditionalName;
    private TextView tvAdditionalNew;
    private TextView tvAdditionalTips;

    private ImageView ivAdditionalIcon;

    public AdditionalItemView(Context context) {
        this(context, null);
    }

    public AdditionalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, so the child views and the click listener exist
     * before any setter can run.
     */
    public AdditionalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.content = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater cInflater = (LayoutInflater) content.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = cInflater.inflate(R.layout.layout_additional_view, this, true);
        tvAdditionalName = view.findViewById(R.id.wv_xesmall_detail_additional_name);
        tvAdditionalTips = view.findViewById(R.id.wv_xesmall_detail_additional_tips);
        tvAdditionalNew = view.findViewById(R.id.wv_xesmall_detail_additional_new);
        ivAdditionalIcon = view.findViewById(R.id.iv_additional_icon);
        // The listener sits on the whole inflated root, so a tap anywhere on the row triggers it.
        view.setOnClickListener(new LoginClickListener(AppConfig.START_LOGIN_REG) {
            @Override
            public void onLoginClick(View v) {
                try {
                    RepurchaseEntity repurchase = mCourseDetailEntity.getRepurchase();
                    if (repurchase == null) {
                        return;
                    }
                    // Only an isCheck of exactly 0 blocks navigation and shows the reason dialog;
                    // any other value goes on to the launch.
                    if (repurchase.getIsCheck() == 0) {
                        RepurchaseEntity.ReasonEntity reasonEntity = repurchase.getReason();
                        showDialog(reasonEntity);
                        return;
                    }
                    // The result is null only when no detail entity is stored.
                    CourseListItemEntity itemEntity = createIntentParame();
                    if (itemEntity == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The three extras travel under the keys "repurchase", "additional" and
                    // "courseDetails"; renaming a key changes what the started activity receives
                    // under it.
                    bundle.putSerializable("repurchase", repurchase);
                    bundle.putSerializable("additional", itemEntity);
                    bundle.putParcelable("courseDetails", mCourseDetailEntity);
                    intent.putExtras(bundle);
                    intent.setClass(content, CourseAdditionalActivity.class);
                    Activity activity = (Activity) content;
                    if (activity != null) {
                        LOGGER.d("activity != null");
                        // Starting for a result with request code 16 lets the hosting activity
                        // tell this launch apart in onActivityResult.
                        activity.startActivityForResult(intent, 16);
                    } else {
                        LOGGER.d("activity == null");
                        content.startActivity(intent);
                    }
                    // The click event is sent only after the launch call returns, so a failed
                    // launch skips it through the catch.
                    XrsBury.clickBury(getResources().getString(R.string.course_click_10_03_033),
                            mCourseDetailEntity.getGradeId(), mCourseDetailEntity.getSubjectId(),
                            mCourseDetailEntity.getCourseID(), repurchase.getPromotionId(),
                            repurchase.getDiscountPrice());
                } catch (Exception e) {
                    // Any exception from the steps above, such as a missing entity, is reported,
                    // and the click then has no further effect.
                    if (content != null) {
                        UmsAgentManager.umsAgentException(content, e);
                    }
                }
            }
        });
    }

    public void setCourseDetailEntity(CourseDetailEntity entity) {
        // The entity is stored before the null checks, so passing null also clears what a later
        // click would read.
        mCourseDetailEntity = entity;
        if (entity == null) {
            view.setVisibility(GONE);
            return;
        }
        RepurchaseEntity repurchase = entity.getRepurchase();
        if (repurchase == null) {
            view.setVisibility(GONE);
            return;
        } else {
            view.setVisibility(VISIBLE);
        }
        String title = repurchase.getTitle();
        // A null or empty title becomes "", so the text view never receives null.
        tvAdditionalName.setText(TextUtils.isEmpty(title) ? "" : title);
        //暂时隐藏标题
        tvAdditionalName.setVisibility(GONE);
        ivAdditionalIcon.setVisibility(VISIBLE);
        // The same drawable serves as placeholder while loading and as fallback when loading
        // titleIcon fails.
        ImageLoader.with(content).load(repurchase.getTitleIcon()).placeHolder(R.drawable.xesmall_huangou_icon).error(R
                .drawable.xesmall_huangou_icon).into(ivAdditionalIcon);
        String isNew = repurchase.getDescription();
        // The tips are built with append, so they are cleared first; without this, each call would
        // add to the previous text.
        tvAdditionalTips.setText("");
        if (!TextUtils.isEmpty(isNew)) {
            SpannableString ss = new SpannableString(isNew);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(content, R.color
                    .COLOR_F13232));
            // The colour span covers the whole description; being INCLUSIVE_EXCLUSIVE, it does not
            // extend over text appended after it.
            ss.setSpan(blueSpan, 0, isNew.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvAdditionalTips.append(ss);
        }
        // The separation text is appended in the default colour. With a description "A" and a
        // separation "B", the tips read "A,B" and only "A" is coloured.
        String tips = repurchase.getSeparation();
        if (!TextUtils.isEmpty(tips)) {
            // The comma is added only when a description already precedes it.
            if (!TextUtils.isEmpty(tvAdditionalTips.getText())) {
                tvAdditionalTips.append(",");
            }
            tvAdditionalTips.append(tips);
        }
        String courseType = "";
        if (mCourseDetailEntity != null) {
            // The numeric bizCourseType is turned into a string before conversion to the course
            // type name sent with the show event.
            courseType = CourseTypeConvert.getCourseTypeNameByCourseType("" + mCourseDetailEntity.getBizCourseType());
        }
        Resources res = content.getResources();
        // The show event fires on every call that has a non-null repurchase, including repeated
        // calls with the same entity.
        XrsBury.showBury(res.getString(R.string.course_show_10_03_032), mCourseDetailEntity.getCourseID(),
                repurchase.getPromotionId(), repurchase.getDiscountPrice(), courseType);
    }

    /**
     * 创建跳转之前的参数
     */
    private CourseListItemEntity createIntentParame() {
        // Copies fields of the stored detail entity into a new list-card entity, which becomes the
        // "additional" extra. Returns null when no entity is stored.
        if (mCourseDetailEntity == null) {
            return null;
        }
        CourseListItemEntity intentEntity = new CourseListItemEntity();
        intentEntity.setCourseId(mCourseDetailEntity.getCourseID());
        intentEntity.setCourseName(mCourseDetailEntity.getCourseName());

        OrderFilterItemEntity difficulty = new OrderFilterItemEntity();
        // For difficulty, only the alias is filled in.
        difficulty.setAlias(mCourseDetailEntity.getCourseDifficulity());
        intentEntity.setDifficulty(difficulty);
        intentEntity.setSchoolTimeName(mCourseDetailEntity.getLiveShowTime());
        intentEntity.setSubName(mCourseDetailEntity.getSecondTitle());

        List<OrderFilterItemEntity> subjects = new ArrayList<>();
        OrderFilterItemEntity subject = new OrderFilterItemEntity();
        // The single subject entry carries the numeric subject id as a string, plus the name.
        subject.setId(String.valueOf(mCourseDetailEntity.getSubjectId()));
        subject.setName(mCourseDetailEntity.getSubjectName());
        subjects.add(subject);
        intentEntity.setSubjects(subjects);

        List<OrderFilterItemEntity> grades = new ArrayList<>();
        OrderFilterItemEntity grade = new OrderFilterItemEntity();
        // The grade entry carries only the id, not a name.
        grade.setId(mCourseDetailEntity.getGradeId());
        grades.add(grade);
        intentEntity.setGrades(grades);

        ArrayList<CourseMallTeacherEntity> lstMainTeacher = mCourseDetailEntity.getLstMainTeacher();
        // Only the first main teacher is used, and only when its type is 1; otherwise no Chinese
        // teacher is set.
        if (lstMainTeacher != null && lstMainTeacher.size() > 0) {
            CourseMallTeacherEntity content = lstMainTeacher.get(0);
            if (content.getType() == 1) {
                TeacherEntity teacher = new TeacherEntity();
                teacher.setId(content.getTeacherId());
                teacher.setName(content.getName());
                teacher.setTypeName(content.getTypeName());
                ArrayList<String> avatars = new ArrayList<>();
                avatars.add(content.getTeacherImg());
                teacher.setAvatars(avatars);
                ArrayList<TeacherEntity> teachers = new ArrayList<>();
                teachers.add(teacher);
                intentEntity.setChineseTeacher(teachers);
            }
        }
        ArrayList<CourseMallTeacherEntity> lstForeignTeacher = mCourseDetailEntity.getLstForeignTeacher();
        // The first foreign teacher is used whatever its type, wrapped in a one-element list with
        // one avatar.
        if (lstForeignTeacher != null && lstForeignTeacher.size() > 0) {
            CourseMallTeacherEntity content = lstForeignTeacher.get(0);
            TeacherEntity teacher = new TeacherEntity();
            teacher.setId(content.getTeacherId());
            teacher.setName(content.getName());
            teacher.setTypeName(content.getTypeName());
            ArrayList<String> avatars = new ArrayList<>();
            avatars.add(content.getTeacherImg());
            teacher.setAvatars(avatars);
            ArrayList<TeacherEntity> teachers = new ArrayList<>();
            teachers.add(teacher);
            intentEntity.setForeignTeacher(teachers);
        }

        ClassInfo classInfo = new ClassInfo();
        classInfo.setId(mCourseDetailEntity.getClassID());
        classInfo.setLeftNum(mCourseDetailEntity.getRemainPeople());
        classInfo.setShowCounselorTeacher(mCourseDetailEntity.getShowCounselorTeacher());
        ArrayList<CourseMallTeacherEntity> lstCoachTeacher = mCourseDetailEntity.getLstCoachTeacher();
        // The counselor is built from the first coach teacher only; with no coach teachers, the
        // class info has no counselor.
        if (lstCoachTeacher != null && lstCoachTeacher.size() > 0) {
            CourseMallTeacherEntity content = lstCoachTeacher.get(0);
            TeacherEntity counselor = new TeacherEntity();
            counselor.setId(content.getTeacherId());
            counselor.setName(content.getName());
            counselor.setTypeName(content.getTypeName());
            ArrayList<String> avatars = new ArrayList<>();
            avatars.add(content.getTeacherImg());
            counselor.setAvatars(avatars);
            classInfo.setCounselor(counselor);
        }
        intentEntity.setClassInfo(classInfo);
        intentEntity.setExcTeacherCourse(mCourseDetailEntity.getExcTeacherCourse());

        SyllabusNumEntity syllabusNumEntity = new SyllabusNumEntity();
        // The count sits between a prefix and a suffix; a syllabus count of 12 gives the parts
        // "共", "12" and "讲".
        syllabusNumEntity.setPrefix("共");
        syllabusNumEntity.setSuffix("讲");
        mCourseDetailEntity.getCourseType();
        syllabusNumEntity.setCount(mCourseDetailEntity.getSyllabusCount() + "");
        intentEntity.setSyllabusNum(syllabusNumEntity);

        CourseDetailEntity.PriceEntity priceEntity = mCourseDetailEntity.getPriceEntity();
        // The prices are stored as strings by concatenation, and the total price is the resale
        // value; with no price entity, neither is set.
        if (priceEntity != null) {
            PriceEntity price = new PriceEntity();
            price.setOriginPrice(priceEntity.getOriginalPrice() + "");
            price.setResale(priceEntity.getResale() + "");
            intentEntity.setPrice(price);
            intentEntity.setTotalPrice(priceEntity.getResale() + "");
        }
        List<CourseDetailEntity.ActivityEntity> activityEntities = mCourseDetailEntity.getActivityEntities();
        if (activityEntities != null && activityEntities.size() > 0) {
            ArrayList<ActivitiesEntity.ActivityEntity> activityEntityArrayList = new ArrayList<>();
            for (int a = 0; a < activityEntities.size(); a++) {
                CourseDetailEntity.ActivityEntity activeEntity = activityEntities.get(a);
                // Null activity entries are skipped, and activities are set only if at least one
                // entry survives.
                if (activeEntity != null) {
                    ActivitiesEntity.ActivityEntity savedActivityEntity = new ActivitiesEntity.ActivityEntity();
                    savedActivityEntity.setName(activeEntity.getName());
                    savedActivityEntity.setContent(activeEntity.getContent());
                    savedActivityEntity.setHighlight(activeEntity.isHighlight());
                    activityEntityArrayList.add(savedActivityEntity);
                }
            }
            if (activityEntityArrayList.size() > 0) {
                ActivitiesEntity activitiesEntity = new ActivitiesEntity();
                activitiesEntity.setList(activityEntityArrayList);
                intentEntity.setActivities(activitiesEntity);
            }
        }
        return intentEntity;
    }

    private void showDialog(final RepurchaseEntity.ReasonEntity reasonEntity) {
        // With no reason, no dialog appears and the click ends silently.
        if (reasonEntity == null) {
            return;
        }
        ConfirmAlertDialog mConfirmTipDialog = new ConfirmAlertDialog(content, null, false, 4);
        mConfirmTipDialog.initInfo(reasonEntity.getTitle(), reasonEntity.getContent());
        mConfirmTipDialog.setVerifyShowText(reasonEntity.getDescription());
        mConfirmTipDialog.setVerifyBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = reasonEntity.getUrl();
                // The browser module opens only for a non-empty url; the click is tracked either
                // way.
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    EvriRexRouter.startModule(content, "/module/Browser", bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mConfirmTipDialog.showDialog();
    }
}
