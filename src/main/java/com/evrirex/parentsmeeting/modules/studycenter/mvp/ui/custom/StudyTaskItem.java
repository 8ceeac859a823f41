/*
 * Renders one row of study tasks: a strip of standard task cards in rlStandard and a three-column
 * grid of other tasks in rvOther, both filled from setData. Standard cards are built by hand as
 * overlapping RelativeLayout children, while other tasks go through a TaskOtherAdapter that is
 * created once and refilled later. Tapping a startable or finished task copies that task's status,
 * rstatus, dataInfo, mid and code into a JsonParamAction parsed from the row's JSON, starts it
 * through MoudleActionMgr with the stored Activity and records a click event tagged with the from
 * type set by setFromType. Any finger lift on the row also reports the row position to
 * OnTaskClickListener.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ViewStudyCenterTaskItemBinding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.TaskOtherAdapter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor ends in the three-argument one, so the bound layout exists before setData or
 * setTaskVisibility can run.
 */
public class StudyTaskItem extends LinearLayout {
    /**
     * Binding of the inflated layout; rlStandard holds the standard cards and rvOther the
     * other-task grid.
     */
    private ViewStudyCenterTaskItemBinding mBinding;
    /**
     * Replaced by the standard task list on each non-empty setData; a null or empty list leaves
     * the previous value.
     */
    private List<StudyTask> mData = new ArrayList<>();
    /**
     * Created on the first non-empty other-task list and reused afterwards, which also keeps the
     * grid's item decoration from being added twice.
     */
    private TaskOtherAdapter mTaskOtherAdapter;
    /**
     * Row index passed in by setData and handed to OnTaskClickListener on each ACTION_UP.
     */
    private int mPosition;
    private OnTaskClickListener mOnTaskClickListener;
    private Activity mActivity;
    /**
     * Doubled wherever it is used: each card other than the first is widened by 28dp, and that
     * strip sits under its left neighbour.
     */
    private int STANDARD_CARD_RADIUS = XesDensityUtils.dp2px(14);
    /**
     * Square size in pixels the task icon is loaded at before it becomes the text's left drawable.
     */
    private int ICON_WIDTH = XesDensityUtils.dp2px(14);
    /**
     * Sent as the from type in click events for standard cards, while othersFromType plays the
     * same role for the grid; both keep these defaults until setFromType is called.
     */
    private String standardFromType = "1";
    private String othersFromType = "2";

    public StudyTaskItem(final Context context) {
        this(context, null);
    }

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        mOnTaskClickListener = onTaskClickListener;
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * LinearLayout.
     */
    public StudyTaskItem(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_study_center_task_item, this, true);
    }

    public StudyTaskItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs every touch action that reaches this view, then leaves handling to LinearLayout.
        Loger.e("任务列表点击点击测试", "==" + event.getAction());
        return super.onTouchEvent(event);
    }

    /**
     * 区分 标准任务、其他任务的来源类型，用于点击埋点
     *
     * @param standardFromType 标准任务的类型
     * @param othersFromType   其他任务的类型
     */
    public void setFromType(String standardFromType, String othersFromType) {
        // Click handlers read these fields at tap time, so the new values apply to every later
        // tap, including taps on cards built before this call.
        this.standardFromType = standardFromType;
        this.othersFromType = othersFromType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs before children see the event, so the listener fires on every lift inside the
        // row, including lifts that also tap a card or end a grid scroll; the event is still
        // dispatched normally afterwards.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (mOnTaskClickListener != null) {
                mOnTaskClickListener.onTaskClick(mPosition);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Splits the row width evenly with integer division, e.g. 1000px over 3 cards gives 333px; the
     * caller returns early on an empty list, so size is never zero here.
     */
    private int getStandardCardWidth(int itemWidth, int size) {
        Loger.e("任务卡片ww", "" + XesDensityUtils.px2dp(itemWidth));
        itemWidth = itemWidth / size;
        Loger.e("任务卡片cc", "" + XesDensityUtils.px2dp(itemWidth));
        return itemWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setData(String jsonParam, Activity activity, List<StudyTask> list, List<StudyTask> list2, int size, int position) {
        // Position and Activity are stored first because the touch and click handlers read them
        // later.
        mPosition = position;
        mActivity = activity;
        // Each part returns early on a null or empty list, leaving whatever that part showed
        // before in place.
        standardTaskUI(jsonParam, list, size);
        otherTaskUI(jsonParam, list2);
    }

    private void standardTaskUI(String jsonParam, List<StudyTask> list, int size) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mData = list;
        // Here size is the row width in pixels handed to setData, divided by the task count to get
        // the plain card width.
        final int stdCardWidth = getStandardCardWidth(size, list.size());

        int listSize = list.size();
        // Cards are rebuilt from scratch on every call, so old cards and their click handlers are
        // dropped.
        mBinding.rlStandard.removeAllViews();
        // Built from last to first so the first task is added last and drawn on top, hiding each
        // later card's extra left strip. With three cards of width w and strip 2R: card 2 spans
        // 2w-2R to 3w, card 1 spans w-2R to 2w, card 0 spans 0 to w.
        for (int i = listSize - 1; i >= 0; i--) {
            RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_study_center_standard_task_item, null);
            // Starts 28dp high; the width is overwritten below, and the height stays 28dp unless a
            // status case changes it.
            RelativeLayout.LayoutParams taskStdLayoutParam = new RelativeLayout.LayoutParams(XesDensityUtils.dp2px(160), XesDensityUtils.dp2px(28));
            taskStdLayoutParam.width = stdCardWidth;
            TextView tvStandard = inflate.findViewById(R.id.tv_son);
            tvStandard.setText(list.get(i).getName());
            taskStdLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

            // Last card: pinned right, widened by the hidden strip, with its text pushed right by
            // the same amount so the name clears the card drawn over it.
            if (i == listSize - 1) {
                taskStdLayoutParam.width = stdCardWidth + STANDARD_CARD_RADIUS * 2;
                RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParam.setMargins(STANDARD_CARD_RADIUS * 2, 0, 0, 0);
                tvStandard.setLayoutParams(textParam);
                taskStdLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (i == 0) {
                taskStdLayoutParam.width = stdCardWidth;
                taskStdLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                taskStdLayoutParam.width = stdCardWidth + STANDARD_CARD_RADIUS * 2;
                RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParam.setMargins(STANDARD_CARD_RADIUS * 2, 0, 0, 0);
                tvStandard.setLayoutParams(textParam);
                taskStdLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                taskStdLayoutParam.setMargins(0, 0, stdCardWidth, 0);
            }

            // The icon loads asynchronously; success puts it left of the name, failure clears any
            // compound drawable.
            ImageLoader.with(ContextUtil.getContext())
                    .load(list.get(i).getAppIcon())
                    .override(ICON_WIDTH, ICON_WIDTH)
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable resource) {
                            tvStandard.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                        }

                        @Override
                        public void onFail() {
                            tvStandard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    });
            // A null or empty status, or any value other than 1, 2 or 3, gets no click handler and
            // keeps the layout's own background and the 28dp height.
            if (!TextUtils.isEmpty(list.get(i).getStatus())) {
                switch (list.get(i).getStatus()) {
                    // Startable: a tap starts the task, and the captured index tells startModule
                    // which entry of list was hit.
                    case "2": //该任务可开始
                        final int position = i;
                        RxViewUtils.clicks(inflate, new Consumer<Object>() {
                            @Override
                            public void accept(Object object) throws Exception {
                                startModule(jsonParam, list, position);
                            }
                        });
                        // Cards other than the last are 30dp high with the stroked background; the
                        // last card uses the plain shape at 28dp.
                        if (i != listSize - 1) {
                            taskStdLayoutParam.height = XesDensityUtils.dp2px(30);
                            inflate.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corners_solid_ffeeed_stroke_ffffff));
                        } else {
                            taskStdLayoutParam.height = XesDensityUtils.dp2px(28);
                            inflate.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corners_solid_ffeeed));
                        }
                        tvStandard.setTextColor(getContext().getResources().getColor(R.color.studycenter_color_ff5e50));
                        tvStandard.getPaint().setFakeBoldText(true);
                        break;
                    // Finished: a tap reopens it through the same path as a startable task, with
                    // grey text instead of red.
                    case "3":// 完成任务，可复看
                        final int positionPass = i;
                        RxViewUtils.clicks(inflate, new Consumer<Object>() {
                            @Override
                            public void accept(Object object) throws Exception {
                                startModule(jsonParam, list, positionPass);
                            }
                        });
                        if (i != listSize - 1) {
                            taskStdLayoutParam.height = XesDensityUtils.dp2px(30);
                            inflate.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corners_solid_f9f9fc_stroke_ffffff));
                        } else {
                            taskStdLayoutParam.height = XesDensityUtils.dp2px(28);
                            inflate.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corners_solid_f9f9fc));
                        }
                        tvStandard.setTextColor(getContext().getResources().getColor(R.color.studycenter_color_858c96));
                        tvStandard.getPaint().setFakeBoldText(true);
                        break;
                    // Locked: any click listener is removed and the text greyed; the 30dp set
                    // first survives only when this is not the last card.
                    case "1":// 该任务不可开始
                        inflate.setOnClickListener(null);
                        taskStdLayoutParam.height = XesDensityUtils.dp2px(30);
                        tvStandard.setTextColor(getContext().getResources().getColor(R.color.studycenter_color_dadde3));
                        if (i != listSize - 1) {
                            taskStdLayoutParam.height = XesDensityUtils.dp2px(30);
                            inflate.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corners_solid_f9f9fc_stroke_ffffff));
                        } else {
                            taskStdLayoutParam.height = XesDensityUtils.dp2px(28);
                            inflate.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corners_solid_f9f9fc));
                        }
                        break;
                }
            }

            // Params are applied only after the status cases, so their height changes take effect
            // before the card is added.
            inflate.setLayoutParams(taskStdLayoutParam);
            mBinding.rlStandard.addView(inflate);
        }
    }

    private void otherTaskUI(String jsonParam, List<StudyTask> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Later calls only swap the data, so the layout manager and decoration below are installed
        // once.
        if (mTaskOtherAdapter != null) {
            mTaskOtherAdapter.setData(list);
        } else {
            mTaskOtherAdapter = new TaskOtherAdapter(list, null);
            GridLayoutManager layoutManager = new GridLayoutManager(ContextUtil.getContext(), 3);

            mBinding.rvOther.setLayoutManager(layoutManager);
            mBinding.rvOther.setAdapter(mTaskOtherAdapter);
            mBinding.rvOther.setNestedScrollingEnabled(false);
            mBinding.rvOther.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Column is position mod 3: column 0 gets 4dp on the right, column 2 gets 4dp
                    // on the left and column 1 both, giving 8dp between neighbours; rows after the
                    // first also get 16dp on top. Position 4, for example, is column 1 of row two:
                    // left 4dp, top 16dp, right 4dp.
                    int cols = 3;
                    int pos = parent.getChildLayoutPosition(view);
                    if (pos < cols) {
                        if (pos == 0 || pos % cols == 0) {
                            outRect.set(0, 0, XesDensityUtils.dp2px(4), 0);
                        } else if (pos % cols - 2 == 0) {
                            outRect.set(XesDensityUtils.dp2px(4), 0, 0, 0);
                        } else {
                            outRect.set(XesDensityUtils.dp2px(4), 0, XesDensityUtils.dp2px(4), 0);
                        }
                    } else {
                        if (pos == 0 || pos % cols == 0) {
                            outRect.set(0, XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(4), 0);
                        } else if (pos % cols - 2 == 0) {
                            outRect.set(XesDensityUtils.dp2px(4), XesDensityUtils.dp2px(16), 0, 0);
                        } else {
                            outRect.set(XesDensityUtils.dp2px(4), XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(4), 0);
                        }
                    }
                }
            });
        }
        // Replaced on every call so taps use this call's jsonParam and list rather than those from
        // the first binding.
        mTaskOtherAdapter.setOnItemClickListener(new TaskOtherAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                startModuleOthers(jsonParam, list, position);
            }
        });
    }

    /**
     * Type 1 targets the standard strip and any other value targets the grid, whose 16dp top gap
     * is set only if the strip is visible at that moment, so change the strip's visibility first.
     */
    public void setTaskVisibility(int type, int visibility) {
        if (1 == type) {
            mBinding.rlStandard.setVisibility(visibility);
        } else {
            LayoutParams lp = (LayoutParams) mBinding.rvOther.getLayoutParams();
            if (mBinding.rlStandard.getVisibility() == VISIBLE) {
                lp.setMargins(0, XesDensityUtils.dp2px(16), 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            mBinding.rvOther.setVisibility(visibility);
        }
    }

    /**
     * Same as the int overload, with true meaning VISIBLE and false meaning GONE.
     */
    public void setTaskVisibility(int type, boolean flag) {
        if (1 == type) {
            mBinding.rlStandard.setVisibility(flag == true ? VISIBLE : GONE);
        } else {
            LayoutParams lp = (LayoutParams) mBinding.rvOther.getLayoutParams();
            if (mBinding.rlStandard.getVisibility() == VISIBLE) {
                lp.setMargins(0, XesDensityUtils.dp2px(16), 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            mBinding.rvOther.setVisibility(flag == true ? VISIBLE : GONE);
        }
    }


    /**
     * jsonParam is parsed afresh on every tap, so fields overlaid for one task never carry over to
     * another; it must parse to a JSON object for the setters below to run.
     */
    private void startModule(String jsonParam, List<StudyTask> list, int whichTask) {
        JsonParamAction jsonParamAction = GsonUtil.getGson().fromJson(jsonParam, JsonParamAction.class);
        jsonParamAction.setStatus(list.get(whichTask).getStatus());
        jsonParamAction.setRstatus(list.get(whichTask).getRstatus());
        jsonParamAction.setDataInfo(list.get(whichTask).getDataInfo());
        jsonParamAction.setMid(list.get(whichTask).getMid());
        jsonParamAction.setCode(list.get(whichTask).getCode());
        // The task's own action picks the module to open, and the edited JsonParamAction travels
        // to it serialised back to JSON.
        MoudleActionMgr.start(list.get(whichTask).getAction(), mActivity, GsonUtil.getGson().toJson(jsonParamAction));
        // The click event carries the ids from the parsed JSON, the task's index in list, its
        // code, name and status, and standardFromType.
        BuryUtil.click(R.string.study_click_03_29_001,
                jsonParamAction.getGradeId(), jsonParamAction.getSubjectId(), jsonParamAction.getCourseId(), jsonParamAction.getClassId(), jsonParamAction.getPlanId(),
                "", whichTask, jsonParamAction.getCode(), standardFromType, list.get(whichTask).getName(), jsonParamAction.getStatus(), ""
        );
    }

    /**
     * Same steps as startModule for a grid task; only the click event's from type differs, using
     * othersFromType.
     */
    private void startModuleOthers(String jsonParam, List<StudyTask> list, int whichTask) {
        JsonParamAction jsonParamAction = GsonUtil.getGson().fromJson(jsonParam, JsonParamAction.class);
        jsonParamAction.setStatus(list.get(whichTask).getStatus());
        jsonParamAction.setRstatus(list.get(whichTask).getRstatus());
        jsonParamAction.setDataInfo(list.get(whichTask).getDataInfo());
        jsonParamAction.setMid(list.get(whichTask).getMid());
        jsonParamAction.setCode(list.get(whichTask).getCode());
        MoudleActionMgr.start(list.get(whichTask).getAction(), mActivity, GsonUtil.getGson().toJson(jsonParamAction));
        BuryUtil.click(R.string.study_click_03_29_001,
                jsonParamAction.getGradeId(), jsonParamAction.getSubjectId(), jsonParamAction.getCourseId(), jsonParamAction.getClassId(), jsonParamAction.getPlanId(),
                "", whichTask, jsonParamAction.getCode(), othersFromType, list.get(whichTask).getName(), jsonParamAction.getStatus(), ""
        );
    }

    /**
     * Receives the row position given to setData whenever a touch on the row ends.
     */
    public interface OnTaskClickListener {
        void onTaskClick(int pos);
    }

}
