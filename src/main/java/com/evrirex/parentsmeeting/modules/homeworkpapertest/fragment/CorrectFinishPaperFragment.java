/*
 * Shows a corrected homework: a score summary, an answer card, a class-rank entry and a button to
 * correct wrong questions. The homework entity comes either from the "homeworkEntity" argument or
 * from the presenter, which is given the commit and token ids. Both paths end in
 * getObjectiveInfoSuccess, which keeps the entity in mEntity and rebuilds the summary and card.
 * The rank and correction buttons read mEntity, so they do nothing until an entity has been
 * rendered. Subclasses override showSummary to change only the top block.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperTestAnswerActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.constant.HomeworkConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.CorrectFinishPaperFragmentContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeworkInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter.CorrectFinishPaperFragmentPresenter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批改完成：得分、金币和老师评语，答题卡（点开看每题批改），班级排名入口，有错题时可去订正。The
 * homework comes in the arguments ("homeworkEntity") or is fetched with the commit and token ids.
 */
public class CorrectFinishPaperFragment extends BaseHomeworkFragment implements CorrectFinishPaperFragmentContract.View {
    /**
     * Filled by showSummary, which subclasses override. It is emptied before each showSummary
     * call, so overrides can add views without clearing it first.
     */
    protected LinearLayout llSummary;
    private LinearLayout llCard;
    private TextView tvRank;
    private TextView tvCorrect;
    /**
     * The last entity rendered, null until the first render. The click handlers and getRankSuccess
     * return early while it is null.
     */
    private HomeWorkPaperTestEntity mEntity;
    private CorrectFinishPaperFragmentPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built in code: one scrolling vertical column holding the summary, the card
        // title, the card, the rank row and the correction button, in that order.
        ScrollView scrollView = new ScrollView(mActivity);
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = XesDensityUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        llSummary = new LinearLayout(mActivity);
        llSummary.setOrientation(LinearLayout.VERTICAL);
        content.addView(llSummary, AnswerCardViews.rowParams(0));
        TextView tvCardTitle = AnswerCardViews.text(mActivity, 16, "#333333");
        tvCardTitle.setText("答题卡");
        content.addView(tvCardTitle, AnswerCardViews.rowParams(16));
        llCard = new LinearLayout(mActivity);
        llCard.setOrientation(LinearLayout.VERTICAL);
        content.addView(llCard, AnswerCardViews.rowParams(12));
        tvRank = AnswerCardViews.text(mActivity, 15, "#333333");
        // Stays hidden until an entity with a non-empty top-rank list is rendered.
        tvRank.setVisibility(View.GONE);
        tvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassRank();
            }
        });
        content.addView(tvRank, AnswerCardViews.rowParams(16));
        tvCorrect = AnswerCardViews.text(mActivity, 16, "#FFFFFF");
        tvCorrect.setGravity(Gravity.CENTER);
        tvCorrect.setBackgroundColor(Color.parseColor("#F13232"));
        tvCorrect.setText("去订正错题");
        // Hidden by default. Only renderCorrectButton changes it, and onActivityCreated calls that
        // only on the arguments path.
        tvCorrect.setVisibility(View.GONE);
        tvCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCorrection();
            }
        });
        // Full width with a fixed 44dp height and a 24dp gap above.
        LinearLayout.LayoutParams correctParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                XesDensityUtils.dp2px(44));
        correctParams.topMargin = XesDensityUtils.dp2px(24);
        content.addView(tvCorrect, correctParams);
        return scrollView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created only after onCreateView has built the views, because its
        // callbacks write into them.
        mPresenter = new CorrectFinishPaperFragmentPresenter(this);
        // args() never returns null, so the reads below need no null checks.
        Bundle args = args();
        // An entity passed in the arguments is rendered at once with no request. Otherwise it is
        // fetched.
        HomeWorkPaperTestEntity entity = (HomeWorkPaperTestEntity) args.getSerializable("homeworkEntity");
        if (entity != null) {
            List<QuestionEntity> wrong = PaperTestObjectiveBll.getInstance(mActivity)
                    .getQuestionCorrectionList(entity.getQuestionEntityList());
            // The button shows only when the correction list computed from the entity's questions
            // is non-null and non-empty.
            renderCorrectButton(wrong != null && !wrong.isEmpty() ? View.VISIBLE : View.GONE);
            getObjectiveInfoSuccess(entity);
        } else {
            // Each argument is copied as-is. A missing key puts a null value into the map. tokenId
            // alone defaults to an empty string.
            Map<String, Object> params = new HashMap<>();
            params.put("isTest", args.get("isTest"));
            params.put("tokenId", args.getString("tokenId", ""));
            params.put("homeworkStatus", args.get("homeworkStatus"));
            params.put("commitId", args.get("commitId"));
            params.put("planType", args.get("planType"));
            mPresenter.getObjectiveInfo(mActivity, params, new DataLoadEntity(mActivity));
        }
    }

    /**
     * When there are no arguments, this returns a new empty Bundle on every call, so anything
     * written to it is lost.
     */
    private Bundle args() {
        return getArguments() == null ? new Bundle() : getArguments();
    }

    @Override
    public void getObjectiveInfoSuccess(HomeWorkPaperTestEntity entity) {
        // A null entity is ignored, and whatever was rendered before stays on screen.
        if (entity == null) {
            return;
        }
        mEntity = entity;
        // Both containers are cleared before refilling, so a second call, such as the one from
        // getRankSuccess, rebuilds the page instead of adding duplicate rows.
        llSummary.removeAllViews();
        showSummary(entity);
        llCard.removeAllViews();
        // The answer card is added only for a non-empty question list. It gets the arguments and
        // the teacher image URL along with the questions.
        if (entity.getQuestionEntityList() != null && !entity.getQuestionEntityList().isEmpty()) {
            llCard.addView(AnswerCardViews.answerCard(mActivity, args(), entity.getQuestionEntityList(),
                    entity.getTeacherImgUrl()));
        }
        // Nothing here hides the row again once it is shown. The text includes the rank when there
        // is one: rank "3" gives "班级排名：3 >"; an empty rank gives "查看班级排名 >".
        if (entity.getTopRankList() != null && !entity.getTopRankList().isEmpty()) {
            tvRank.setVisibility(View.VISIBLE);
            tvRank.setText(TextUtils.isEmpty(entity.rank) ? "查看班级排名 >" : "班级排名：" + entity.rank + " >");
        }
    }

    /**
     * The score, gold and teacher's comment of the homework.
     */
    protected void showSummary(HomeWorkPaperTestEntity entity) {
        TextView tvScore = AnswerCardViews.text(mActivity, 22, "#333333");
        tvScore.setText(entity.getHomeworkScore() + "分" + (entity.getHomeworkTotalScore() > 0 ? " / " + entity.getHomeworkTotalScore() + "分" : ""));
        llSummary.addView(tvScore);
        if (entity.getGoldNum() > 0) {
            TextView tvGold = AnswerCardViews.text(mActivity, 15, "#F07737");
            tvGold.setText("获得" + entity.getGoldNum() + "金币");
            llSummary.addView(tvGold, AnswerCardViews.rowParams(8));
        }
        if (!TextUtils.isEmpty(entity.getCorrectComment())) {
            TextView tvComment = AnswerCardViews.text(mActivity, 14, "#666666");
            tvComment.setText(TextUtils.isEmpty(entity.getTeacherName()) ? entity.getCorrectComment()
                    : entity.getTeacherName() + "：" + entity.getCorrectComment());
            llSummary.addView(tvComment, AnswerCardViews.rowParams(8));
        }
    }

    /**
     * This needs a rendered entity and a host that is a BaseHomeworkActivity; otherwise the tap is
     * ignored. ClassRankFragment is pushed in the same host with the current arguments plus the
     * rank data.
     */
    private void openClassRank() {
        if (mEntity == null || !(mActivity instanceof BaseHomeworkActivity)) {
            return;
        }
        // Copies the arguments into a new Bundle, so the extras added here do not change this
        // fragment's own arguments.
        Bundle bundle = new Bundle(args());
        // The rank list is passed as fastjson text, not as objects.
        bundle.putString("rankList", JSON.toJSONString(mEntity.getTopRankList()));
        bundle.putInt("avrScore", mEntity.getHomeworkAverageScore());
        bundle.putInt("multidimensional", mEntity.multidimensional);
        bundle.putInt("rankNum", mEntity.rank_num);
        BaseHomeworkActivity host = (BaseHomeworkActivity) mActivity;
        host.startFragment(host.fragment(ClassRankFragment.class, bundle));
    }

    /**
     * Opens the wrong questions for correction, starting at the first.
     */
    private void openCorrection() {
        if (mEntity == null) {
            return;
        }
        List<QuestionEntity> wrong = PaperTestObjectiveBll.getInstance(mActivity).getQuestionCorrectionList(mEntity.getQuestionEntityList());
        if (wrong == null || wrong.isEmpty()) {
            return;
        }
        Bundle args = args();
        // A homeworkId argument is preferred. The entity's own id is used only when that argument
        // is absent.
        String homeworkId = args.getString("homeworkId", mEntity.getHomeworkID());
        // The wrong questions travel as JSON through saveLargeBundleData, together with the
        // course, plan and homework ids, rather than inside the bundle.
        PaperTestObjectiveBll.getInstance(mActivity).saveLargeBundleData(new HomeworkInfoEntity(args.getString("courseId"),
                args.getString("planId"), homeworkId, JSON.toJSONString(wrong)));
        Bundle bundle = new Bundle(args);
        // The serialized entity that may have come in the arguments is dropped from the bundle
        // passed to the answer screen.
        bundle.remove("homeworkEntity");
        bundle.putString("homeworkId", homeworkId);
        bundle.putString("teacherImage", mEntity.getTeacherImgUrl());
        // Starts at the first question in the correction list. An id that is not a number becomes
        // 0.
        bundle.putInt("currentQuestionId", parse(wrong.get(0).getQuestionId()));
        bundle.putString("source", HomeworkConfig.HOMEWORK_CORRECTFINI_SHPAPERTESTCTIVITY);
        HomeWorkPaperTestAnswerActivity.openHomeWorkPaperTestAnswerActivity(mActivity, bundle);
    }

    /**
     * Returns 0 for any id parseInt rejects, including null: "12" gives 12, "a1" gives 0.
     */
    private static int parse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void getShareUrlSuccess(String shareUrl) {
        // Hands the URL straight to StartPath.start.
        StartPath.start(mActivity, shareUrl);
    }

    @Override
    public void getRankSuccess(String title, int rank, String type, List<TopRankingEntity> entities) {
        // Only the list is used; title, rank and type are ignored. The whole page is re-rendered
        // with the new list, and nothing changes while no entity is loaded or the list is null.
        if (mEntity != null && entities != null) {
            mEntity.setTopRankList(entities);
            getObjectiveInfoSuccess(mEntity);
        }
    }

    @Override
    public void renderCorrectButton(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        tvCorrect.setVisibility(visibility);
    }

    @Override
    public void showToast(String msg) {
        XesToastUtils.showToast(msg);
    }
}
