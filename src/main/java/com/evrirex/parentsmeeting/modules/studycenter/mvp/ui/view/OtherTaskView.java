/*
 * Vertical list of task rows built from StudyTask data. setData rebuilds the rows, inflating one
 * item layout per task, setting its title and status text, recording an exposure event and styling
 * it by status. Clicks are routed by status: statuses 1 and 4 show a toast, and all others go to
 * the registered OnOtherTaskItemClickListener. Exposure events read planData, so setPlanData must
 * be called before setData is given a non-empty list.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.List;

/**
 * 功能：其他任务列表
 *
 */
public class OtherTaskView extends LinearLayout {
    /**
     * All constructors chain to the four-argument one, passing zero for the missing style
     * arguments.
     */
    public OtherTaskView(Context context) {
        this(context,null);
    }

    public OtherTaskView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OtherTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public OtherTaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){

    }

    public void setData(final List<StudyTask> list){
        // A null or empty list hides the view and returns before removeAllViews, so rows from the
        // previous call stay attached but hidden.
        if(XesEmptyUtils.isEmpty(list)){
            setVisibility(GONE);
            return;
        }
        removeAllViews();
        setVisibility(VISIBLE);
        addOtherView(list);
    }

    private void addOtherView(List<StudyTask> list){
        for (int i = 0; i < list.size(); i++) {
            final StudyTask data = list.get(i);
            LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows after the first get a 24dp top margin, so three tasks have 24dp gaps between
            // rows one and two and between rows two and three, and none above the first.
            if(i != 0){
                //设置margin
                cardLayoutParams.topMargin = XesDensityUtils.dp2px(24);
            }

            // 填充布局
            RelativeLayout itemLayout = (RelativeLayout) View.inflate(getContext(), R.layout.view_others_task_item, null);
            //添加到总的layout中
            addView(itemLayout, cardLayoutParams);
            // 设置标题和状态
            TextView tvOthersTaskItemTitle = itemLayout.findViewById(R.id.tv_others_task_item_title);
            tvOthersTaskItemTitle.setText(data.getName());
            TextView tvOthersTaskItemRight = itemLayout.findViewById(R.id.tv_others_task_item_right);
            tvOthersTaskItemRight.setText(data.getStatusName());

            // 曝光
            BuryUtil.show(R.string.show_03_91_008,data.getCode(), planData.getCourseId(),planData.getSubjectId(), data.getName());

            // Captured for the click listener and updateViewByStatus; getStatus must not be null,
            // since a String switch on null throws NullPointerException.
            final String dataStatus = data.getStatus();
            // 状态 "1" 提示 tips，"4" 提示 toastMsg，其他交给监听处理
            itemLayout.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Rows with status 1 or 4 never reach the listener; when their toast text is
                    // empty, the click does nothing.
                    switch (dataStatus){
                        case "1":
                            if (!TextUtils.isEmpty(data.getTips())) {
                                XesToastUtils.showToast(data.getTips());
                            }
                            break;
                        case "4":
                            if (!TextUtils.isEmpty(data.getToastMsg())) {
                                XesToastUtils.showToast(data.getToastMsg());
                            }
                            break;
                        case "2":
                        case "3":
                        default:
                            // The field is read at click time, so a listener set after setData
                            // still receives clicks; with none set, these clicks are ignored.
                            if(onOtherTaskItemClickListener != null){
                                onOtherTaskItemClickListener.onTaskItemClick(v,data);
                            }
                            break;
                    }
                }
            });
            updateViewByStatus(tvOthersTaskItemRight, dataStatus);
        }
    }

    /**
     * Statuses 1 and 4 get the disabled arrow icon and its color; 2, 3 and any other value get the
     * regular icon and color.
     */
    private void updateViewByStatus(TextView tvOthersTaskItemRight, String dataStatus) {
        // 状态 "1"、"4" 显示为不可用样式
        switch (dataStatus) {
            case "1":
                initViewByStatus(tvOthersTaskItemRight, R.drawable.xiangqing_card_more_icon_disable, R.color.studycenter_color_dadde3);
                break;
            case "4":
                initViewByStatus(tvOthersTaskItemRight, R.drawable.xiangqing_card_more_icon_disable, R.color.studycenter_color_dadde3);
                break;
            case "2":
            case "3":
            default:
                initViewByStatus(tvOthersTaskItemRight, R.drawable.xiangqing_card_more_icon, R.color.studycenter_color_858c96);
                break;
        }
    }

    private void initViewByStatus(TextView tvOthersTaskItemRight, int idDrawable, int idColor) {
        // Puts the icon on the right side of the text at its intrinsic size and clears the other
        // three compound drawables.
        tvOthersTaskItemRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, idDrawable, 0);
        tvOthersTaskItemRight.setTextColor(UIUtil.getColor(idColor));
    }

    public interface OnOtherTaskItemClickListener{
        /**
         * 点击事件回调
         */
        void onTaskItemClick(View v,StudyTask data);
    }

    OnOtherTaskItemClickListener onOtherTaskItemClickListener;

    public void setOnOtherTaskItemClickListener(OnOtherTaskItemClickListener onOtherTaskItemClickListener) {
        this.onOtherTaskItemClickListener = onOtherTaskItemClickListener;
    }

    /**
     * Read only while rows are built, so changing it later does not alter the exposure data of
     * existing rows.
     */
    public void setPlanData(PlanDetailInfo planData) {
        this.planData = planData;
    }

    private PlanDetailInfo planData;
}
