/*
 * Fills the secondary-entry strip on the plan list screen with one icon-and-name tile per
 * Secondary in a PlanResponse, using views from the shared screen binding. load() clears and
 * rebuilds the strip and reports a show event for each tile. When a tile is clicked,
 * ClickEventMgr.displayClickByCode is tried first. If it does not handle the code, a
 * JsonParamAction is built from the course info and the first plan, and the click either shows the
 * tile's toast (status "7") or starts its action through MoudleActionMgr. courseType and referPage
 * are read at click time, so changing them with the setters affects tiles that already exist.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterPlanListV2Binding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanCourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Secondary;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.ClickEventMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanStudyMaterialsView {
    private String courseType;
    protected String referPage;
    /**
     * The icon size is 44dp converted to pixels once per instance and used for both width and
     * height in the image load.
     */
    private final int ICON_WIDTH = XesDensityUtils.dp2px(44);
    private Activity context;
    private ActivityStudyCenterPlanListV2Binding mBinding;

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

    public PlanStudyMaterialsView(Activity context, ActivityStudyCenterPlanListV2Binding binding, String referPage) {
        this.context = context;
        this.mBinding = binding;
        this.referPage = referPage;
    }

    /**
     * The plan list divider is hidden in both branches; only the task parent's visibility depends
     * on whether there are secondaries.
     */
    public void load(PlanResponse mPlanResponse) {
        List<Secondary> secondaries = mPlanResponse.getSecondary();
        if (XesEmptyUtils.isNotEmpty(secondaries)) {
            mBinding.llTaskParent.setVisibility(View.VISIBLE);
            mBinding.viewDividerPlanList.setVisibility(View.GONE);
            mBinding.llParent.removeAllViews();
            for (int i = 0; i < secondaries.size(); i++) {
                Secondary secondary = secondaries.get(i);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.view_plan_list_secondary, null);
                TextView titleTv = relativeLayout.findViewById(R.id.tv_son);
                ImageView imageView = relativeLayout.findViewById(R.id.iv_image);

                titleTv.setText(secondaries.get(i).getName());
                SingleConfig.ConfigBuilder builder = ImageLoader.with(ContextUtil.getContext()).load(secondary.getAppIcon());
                builder.override(ICON_WIDTH, ICON_WIDTH).into(imageView);

                // A showOrClick value of 1 sends the show variant of the study-task event.
                topTaskBury(mPlanResponse.getCourseInfo(), secondary, 1);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the first tile has no left margin, and each later tile gets 30dp, so the
                // spacing falls between tiles and not before the first one.
                if (i == 0) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(XesDensityUtils.dp2px(30), 0, 0, 0);
                }
                relativeLayout.setLayoutParams(params);
                String code = secondary.getCode();
                BuryUtil.show(R.string.show_03_90_002, code, secondary.getName());
                String dataInfo = secondary.getDataInfo();

                // The loop index is copied into an effectively final local so the click consumer
                // can capture it.
                int finalI = i;
                RxViewUtils.clicks(relativeLayout, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {

                        // Only the first plan in the list supplies class, subject and grade ids; a
                        // null or empty list leaves them as "".
                        List<PlanDetailInfo> list = mPlanResponse.getList();
                        PlanDetailInfo planDetailInfo = null;
                        if (list != null && list.size() > 0) {
                            planDetailInfo = list.get(0);
                        }
                        PlanCourseInfo courseInfo = mPlanResponse.getCourseInfo();

                        // The default navigation runs only when displayClickByCode returns false,
                        // meaning it did not take the click itself.
                        if (!ClickEventMgr.displayClickByCode(context, code, dataInfo)) {
                            JsonParamAction jsonParamAction = new JsonParamAction();
                            // Course fields are left unset when getCourseInfo() is null.
                            if (courseInfo != null) {
                                jsonParamAction.setCourseId(courseInfo.getCurCourseId());
                                jsonParamAction.setStuCouId(courseInfo.getStuCouId());
                                jsonParamAction.setOutline(courseInfo.getOutline());
                                jsonParamAction.setCourseName(courseInfo.getCourseName());
                                jsonParamAction.setPlanName(courseInfo.getCourseName());
                            }
                            jsonParamAction.setClassId(planDetailInfo == null ? "" : planDetailInfo.getClassId());
                            jsonParamAction.setCode(code);
                            jsonParamAction.setCourseType(courseType);

                            jsonParamAction.setSubjectId(planDetailInfo == null ? "" : planDetailInfo.getSubjectId());
                            jsonParamAction.setGradeId(planDetailInfo == null ? "" : planDetailInfo.getGradeId());
                            jsonParamAction.setReferPage(referPage);

                            // Status "7" shows the server's toast message instead of starting the
                            // tile's action.
                            if (TextUtils.equals(secondary.getStatus(), "7")) {
                                XesToastUtils.showToast(secondary.getToastMsg());
                            } else {
                                // The action is looked up again from the response by index at
                                // click time rather than taken from the captured secondary.
                                MoudleActionMgr.start(mPlanResponse.getSecondary().get(finalI).getAction(), context, GsonUtil.getGson().toJson(jsonParamAction));
                            }
                        }

                        // Tracking runs whether or not the click was handled above, and any
                        // exception is caught so it does not escape the click consumer.
                        try {
                            topTaskBury(mPlanResponse.getCourseInfo(), secondary, 2);
                            // finalI is the tile's zero-based position in the secondary list.
                            BuryUtil.click(R.string.click_03_90_002, planDetailInfo == null ? "" : planDetailInfo.getGradeId(), planDetailInfo == null ? "" : planDetailInfo.getSubjectId(), courseInfo.getCurCourseId(),
                                    "", "", "", finalI, code, "3", mPlanResponse.getSecondary().get(finalI).getName(),
                                    "", courseType);
                        } catch (Exception e) {
                            // tracking failures are ignored
                        }
                    }
                });
                mBinding.llParent.addView(relativeLayout);
            }
        } else {
            mBinding.llTaskParent.setVisibility(View.GONE);
            mBinding.viewDividerPlanList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the study-task event for one tile. Course keys are added only when course info
     * exists, and showOrClick 1 reports a show and 2 reports a click; any other value reports
     * nothing.
     */
    private void topTaskBury(PlanCourseInfo courseInfo, Secondary secondary, int showOrClick) {
        Map<String, String> map = new HashMap<>();
        if (courseInfo != null) {
            map.put("course_id", courseInfo.getCourseId());
            map.put("subject_id", courseInfo.getSubjectId());
        }
        Secondary.LogParam logParam = null;
        if (secondary != null) {
            logParam = secondary.getLogParam();
        }

        // Without a log parameter, neither a show nor a click event is reported.
        if (logParam == null) return;
        map.put("study_task", logParam.getStudy_task());

        if (showOrClick == 1) {
            BuryUtil.show4("show_03_17_028", map);
        } else if (showOrClick == 2) {
            BuryUtil.click4("click_03_17_028", map);
        }
    }

}
