/*
 * Renders one answer-card cell per question: a two-digit question number and a colored status
 * label chosen from the question's status code. Tapping the cell opens the answer screen at that
 * question. The constructor unpacks the homework context once from a Bundle, including the
 * question list parsed from JSON, and every tap reuses it. On a tap, the list is processed by
 * PaperTestObjectiveBll.getQuestionList and stored through saveLargeBundleData, while the
 * remaining context goes into a new Bundle for HomeWorkPaperTestAnswerActivity. initViews must run
 * before updateViews, because updateViews writes to the views it looks up.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperTestAnswerActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeworkInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

import java.util.List;

/**
 * 作业进度答题卡 适配器item
 *
 * @Description 作业进度答题卡 适配器item
 */

public class AnswerCardItem implements AdapterItemInterface<QuestionEntity> {
    private Context mContext;
    private String mTeacherImageUrl;
    /**
     * Parsed from the "questionList" JSON string. Each tap replaces it with the result of
     * getQuestionList.
     */
    private List<QuestionEntity> mQuestionEntityList;
    private String mCommitId;
    private String mHomeWorkId;
    private String mHomeWorkName;
    private String mStuCouId;
    private String mCourseId;
    private String mOutlineId;
    private String mPlanId;
    private int mHomeWorkStatus;
    private int mIsTest;
    private String mTokenId;
    //班级ID
    private String classId;
    //是否多维度作业
    private int multidimensional;
    private String subjectId;
    private String traceId;
    private String originPlanId;
    //章节id
    private String catalogId;
    private String termId;
    private String gradeId;
    private String nowPlanId;

    public AnswerCardItem(Context context, Bundle bundle) {
        mContext = context;
        mTeacherImageUrl = bundle.getString("teacherImage");
        mQuestionEntityList = JSON.parseArray(bundle.getString("questionList"), QuestionEntity.class);
        mCommitId = bundle.getString("commitId");
        mHomeWorkId = bundle.getString("homeworkId");
        mHomeWorkName = bundle.getString("mHomeWorkName");
        mStuCouId = bundle.getString("stuCourseId");
        mCourseId = bundle.getString("courseId");
        mOutlineId = bundle.getString("outlineId");
        mPlanId = bundle.getString("planId");
        // Bundle.getInt returns 0 when a key is absent, so homeworkStatus, isTest and
        // multidimensional default to 0.
        mHomeWorkStatus = bundle.getInt("homeworkStatus");
        mIsTest = bundle.getInt("isTest");
        mTokenId = bundle.getString("tokenId");
        classId = bundle.getString("classId");
        multidimensional = bundle.getInt("multidimensional");
        subjectId = bundle.getString("subjectId");
        traceId = bundle.getString("traceId");
        originPlanId = bundle.getString("originPlanId");
        catalogId = bundle.getString("catalogId");
        termId = bundle.getString("termId");
        gradeId = bundle.getString("gradeId");
        nowPlanId = bundle.getString("nowPlanId");

    }

    /**
     * Filled by initViews and reused by every later updateViews call.
     */
    private TextView mAnswerCardTitleNum;
    private TextView mAnswerCardTileStatus;
    private RelativeLayout rlAnswerQuestion;


    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_aready_submit_gv;
    }  //布局id

    @Override
    public void initViews(View rootView) {  //初始化控件
        mAnswerCardTitleNum = (TextView) rootView.findViewById(R.id.tv_item_homework_aready_submit_title_num);
        mAnswerCardTileStatus = (TextView) rootView.findViewById(R.id.tv_item_homework_aready_submit_title_status);

        rlAnswerQuestion = (RelativeLayout) rootView.findViewById(R.id.rl_item_homework_aready_submit_gv);
    }

    @Override
    public void updateViews(final QuestionEntity entity, int pos, Object totalCount) {  //初始化界面
        // The question id must be numeric, or parseInt throws. An id of "7" shows as "07", and an
        // id of "12" shows unchanged.
        if (Integer.parseInt(entity.getQuestionId())>=10) {
            mAnswerCardTitleNum.setText(entity.getQuestionId());
        }else{
            mAnswerCardTitleNum.setText(String.format("%s%s",0,entity.getQuestionId()));
        }

        // Status codes 0 and 3 show a gray "correct" cell, 11 an orange "awaiting evaluation"
        // cell, 1 and 2 a red "retry" cell, and 12 and 13 a red "rejected" cell. Any other code
        // matches no case and leaves the background, label and colors from the previous bind.
        switch (entity.getStatus()) {
            case 0:
            case 3:
                rlAnswerQuestion.setBackgroundResource(R.drawable.shape_topic_type_grey_corners_title_bg);
                mAnswerCardTileStatus.setText("正确");
                mAnswerCardTitleNum.setTextColor(Color.parseColor("#333333"));
                mAnswerCardTileStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
                break;
            case 11:
                rlAnswerQuestion.setBackgroundResource(R.drawable.shape_topic_type_yellow_corners_title_bg);
                mAnswerCardTileStatus.setText("待评价");
                mAnswerCardTileStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_F07737));
                mAnswerCardTitleNum.setTextColor(mContext.getResources().getColor(R.color.COLOR_F07737));
                break;
            case 1:
            case 2:
                rlAnswerQuestion.setBackgroundResource(R.drawable.shape_topic_type_red_corners_title_bg);
                mAnswerCardTileStatus.setText("待重试");
                mAnswerCardTileStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
                mAnswerCardTitleNum.setTextColor(Color.parseColor("#f13232"));
                break;
            case 12://已驳回
            case 13:
                rlAnswerQuestion.setBackgroundResource(R.drawable.shape_topic_type_red_corners_title_bg);
                mAnswerCardTileStatus.setText("已驳回");
                mAnswerCardTileStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
                mAnswerCardTitleNum.setTextColor(Color.parseColor("#f13232"));
                break;
        }
        // A non-empty status name from the entity replaces the fixed label text, while the colors
        // chosen above stay.
        if(!TextUtils.isEmpty(entity.getStatusName())){
            mAnswerCardTileStatus.setText(entity.getStatusName());
        }
        // A new listener is set on each bind, so a tap always acts on the entity bound last.
        rlAnswerQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.click_03_68_016), classId, subjectId, mCourseId, mPlanId);

                // The processed list is written back to the field, so the next tap starts from it.
                mQuestionEntityList = PaperTestObjectiveBll.getInstance(mContext).getQuestionList(mQuestionEntityList);
                Bundle bundle = new Bundle();
                bundle.putString("teacherImage", mTeacherImageUrl);
                // Parses the id again; the answer screen receives it as an int.
                bundle.putInt("currentQuestionId", Integer.parseInt(entity.getQuestionId()));
                // The full question list travels through saveLargeBundleData, together with the
                // course, plan and homework ids, rather than inside the Bundle.
                PaperTestObjectiveBll.getInstance(mContext).saveLargeBundleData(new HomeworkInfoEntity(mCourseId, mPlanId, mHomeWorkId, JsonUtil.objectToJson(mQuestionEntityList)));
                bundle.putString("stuCourseId", mStuCouId);
                bundle.putString("courseId", mCourseId);
                bundle.putString("outlineId", mOutlineId);
                bundle.putString("planId", mPlanId);
                bundle.putString("commitId", mCommitId);
                bundle.putString("homeworkId", mHomeWorkId);
                bundle.putString("homeWorkName", mHomeWorkName);
                bundle.putInt("homeworkStatus", mHomeWorkStatus);
                // These flags, the "source" value and FROM_RESULT_ANSWER_CARD are fixed values;
                // they are not copied from the constructor's Bundle.
                bundle.putBoolean("commitFlag", false);
                bundle.putInt("isTest", mIsTest);
                bundle.putBoolean("isReCommit", false);
                bundle.putString("tokenId", mTokenId);
                bundle.putString("source", "AlreadySubmitActivity");
                bundle.putString("classId", classId);
                bundle.putBoolean("FROM_RESULT_ANSWER_CARD",true);
                bundle.putString("subjectId", subjectId);
                bundle.putString("originPlanId", originPlanId);
                //章节id

                bundle.putString("catalogId", catalogId);
                bundle.putString("termId", termId);
                bundle.putString("nowPlanId", nowPlanId);
                bundle.putString("gradeId", gradeId);
                // The analytics event depends on multidimensional: 1 and 2 have their own events,
                // and any other value, including 0 from a missing key, uses the default event.
                if (multidimensional == 1) {
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getString(R.string.homeworkpapertest_1108019)
                            , UserBll.getInstance().getMyUserInfoEntity().getStuId(),mPlanId,mCourseId,classId);
                } else if (multidimensional == 2) {
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getString(R.string.homeworkpapertest_1108031)
                            , UserBll.getInstance().getMyUserInfoEntity().getStuId(),mPlanId,mCourseId,classId);

                } else {
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getString(R.string.homeworkpapertest_1108014)
                            , UserBll.getInstance().getMyUserInfoEntity().getStuId(),mPlanId,mCourseId,classId);

                }
                // Runs last, after the question list has been saved and the analytics event sent.
                HomeWorkPaperTestAnswerActivity.openHomeWorkPaperTestAnswerActivity(mContext, bundle);
            }
        });
    }

    @Override
    public void bindListener() {

    }
}
