/*
 * Renders the main page's recording-task block for a HeadTasksState item. The block holds a
 * horizontal list of OrationTask pages that snaps one page at a time, previous/next arrows, a
 * title, a progress line, and a record button plus a state image that follow the visible task.
 * initView caches the views in fields and attaches the snap helper. Each convert builds a fresh
 * adapter, scrolls to the locked plan's task or to the latest one, and installs a scroll listener
 * that refreshes the arrows and the task state when scrolling stops. Taps are forwarded to
 * ClickCallback.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.HeadTasksState;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTask;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.adapter.OrationRVAdapter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * desc : 名师主播》主页》本期录制任务
 */
public class ItemMainHeadTask implements RItemViewInterface<Object> {

    private ImageView ivPre;
    private ImageView ivNext;
    private RelativeLayout rlRoot;
    private TextView tvTitle;
    private Button btAllTask;
    private TextView tvTaskProgerss;
    private ImageView ivTaskState;
    private ImageView ivRecordedFlag;
    private RecyclerView rvTasks;
    private Button btnRecord;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper pagerSnapHelper;
    private ClickCallback clickCallback;

    private ItemMainTask itemMainTask;
    private RecyclerView.OnScrollListener scrollListener;

    private Context context;
    private OrationRVAdapter<OrationTask> tasksAdapter;

    // 锁定的计划, 默认-1
    private int lockPlan = -1;

    /**
     * The value is read only inside convert, so a new one takes effect on the next bind.
     */
    public void setLockPlan(int lockPlan) {
        this.lockPlan = lockPlan;
    }

    public ItemMainHeadTask(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_main_rv_item_head_task;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        if (item instanceof HeadTasksState) {
            return true;
        }
        return false;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvTitle = (TextView) holder.getView(R.id.orator_main_task_title);
        btAllTask = (Button) holder.getView(R.id.orator_main_task_all_tv);
        tvTaskProgerss = (TextView) holder.getView(R.id.orator_main_task_progress_tv);

        rlRoot = (RelativeLayout) holder.getView(R.id.orator_main_head_task_rl);
        rvTasks = (RecyclerView) holder.getView(R.id.orator_main_tasks_rv);
        rvTasks.setItemAnimator(null);

        // 对横向RecyclerView横向滚动一屏的设定
        pagerSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so the old one is cleared first; this lets initView run again on the
        // same list.
        rvTasks.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(rvTasks);

        ivTaskState = (ImageView) holder.getView(R.id.orator_main_task_state);
        btnRecord = (Button) holder.getView(R.id.orator_main_task_record);
        ivNext = (ImageView) holder.getView(R.id.orator_main_tasks_next_iv);
        ivPre = (ImageView) holder.getView(R.id.orator_main_tasks_pre_iv);

        ivRecordedFlag = (ImageView) holder.getView(R.id.orator_main_task_recorded_flag);

        rvTasks.setNestedScrollingEnabled(false);
    }

    @Override
    public void convert(ViewHolder holder, Object item, final int position) {
        final HeadTasksState data = (HeadTasksState) item;
        // With an empty task list the block is hidden and nothing else is rebound.
        if (data.getData().size() == 0) {
            rlRoot.setVisibility(View.GONE);
            return;
        }
        // A new LayoutManager and adapter are made on every bind. These fields are read by the
        // scroll listener, the arrow clicks, setPreAndNext, onItemClickListener and
        // updateTaskItem, so all of them act on the latest list.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        itemMainTask = new ItemMainTask();
        // The callback is handed over at this point, so setClickCallback must be called before
        // convert for task rows to report clicks. The other listeners read the field at click
        // time.
        itemMainTask.setChildClickCallback(clickCallback);
        tasksAdapter = new OrationRVAdapter<>(context, data.getData());
        tasksAdapter.addItemViewDelegate(itemMainTask);
        tasksAdapter.setOnItemClickListener(onItemClickListener);
        rvTasks.setLayoutManager(layoutManager);
        rvTasks.setAdapter(tasksAdapter);


        // 默认定位到 最近一条记录
        if (lockPlan != -1) {
            // The locked plan is mapped to a task index and then to a task. A null task means the
            // list has no page for that plan, and the latest page is shown instead.
            int planTaskIndex = data.getPlanTaskIndex(lockPlan);
            OrationTask lastTask = data.getTaskByIndex(planTaskIndex);
            // 锁定的不是当前期
            if (lastTask == null) {
                // 移动Recycle到正在录制的中期
                rvTasks.scrollToPosition(data.getLatestTaskIndex());
                setTaskState(data.getLatestTask());
                setPreAndNext(data.getLatestTaskIndex());
            } else {
                // 移动Recycle到正在录制的历史中期
                rvTasks.scrollToPosition(planTaskIndex);
                setPreAndNext(planTaskIndex);
                // 重新设置录制状态
                setTaskState(lastTask);
            }

        } else {
            // 移动Recycle到正在录制的中期(或者说是最后一期)
            rvTasks.scrollToPosition(data.getLatestTaskIndex());
            setPreAndNext(data.getLatestTaskIndex());
            // 录制状态
            setTaskState(data.getLatestTask());
        }


        // The previous bind's listener is removed first; otherwise every rebind would add another
        // listener, and each one would update the header.
        if (scrollListener != null) {
            rvTasks.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                Loger.d("飞不起来的猪：state" + newState);
                btnRecord.setClickable(true);
                ivTaskState.setClickable(true);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Clickability is cleared, then
                // setTaskState sets click listeners for status 1 and 2, and
                // View.setOnClickListener makes those views clickable again. Status 3 leaves them
                // unclickable.
                if (newState == 0) {
                    btnRecord.setClickable(false);
                    ivTaskState.setClickable(false);
                    int firstItem = layoutManager.findFirstVisibleItemPosition(); // 获取第一个可见view的位置
                    // -1 is RecyclerView.NO_POSITION, returned when no item is visible, so there
                    // is no task to show.
                    if (firstItem == -1) {
                        return;
                    }
                    OrationTask orationTask = tasksAdapter.getDatas().get(firstItem);
                    setPreAndNext(firstItem);
                    setTaskState(orationTask);
                }
                // While the list is dragging or settling, the record controls stay unclickable. A
                // tap cannot act on a task until the new page has settled and its listeners are
                // set.
                if (newState != 0) {
                    btnRecord.setClickable(false);
                    ivTaskState.setClickable(false);
                }

            }
        };
        rvTasks.addOnScrollListener(scrollListener);

        // 点击前期后期
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                // Steps one page forward unless the first visible page is the last one; with three
                // tasks, index 2 does nothing. The scroll listener updates the arrows and the
                // state once the scroll ends.
                if (firstItem < tasksAdapter.getDatas().size() - 1) {
                    rvTasks.smoothScrollToPosition(firstItem + 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                // Steps one page back unless the first visible page is already index 0.
                if (firstItem > 0) {
                    rvTasks.smoothScrollToPosition(firstItem - 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        holder.setOnClickListener(R.id.orator_main_task_all_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    // The all-tasks button reports the whole HeadTasksState rather than a single
                    // task.
                    clickCallback.onClick(v, data);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // This is the only place that shows the block again after an earlier bind hid it for an
        // empty list.
        rlRoot.setVisibility(data.getTaskNum() == 0 ? View.GONE : View.VISIBLE);

        if (data.getTitle() == null) {
            tvTitle.setText("录制任务");
        } else {
            tvTitle.setText(data.getTitle());
        }
        // For example, 2 finished out of 5 tasks shows 已录制 2/5.
        tvTaskProgerss.setText(String.format("已录制 %d/%d", data.getFinishedTaskNum(), data.getTaskNum()));

    }

    /**
     * Index 0 hides the previous arrow and the last index hides the next arrow; with a single
     * task, both arrows are hidden.
     */
    private void setPreAndNext(int firstItem) {
        if (firstItem == 0) {
            ivPre.setVisibility(View.GONE);
        } else {
            ivPre.setVisibility(View.VISIBLE);
        }
        if (firstItem == tasksAdapter.getDatas().size() - 1) {
            ivNext.setVisibility(View.GONE);
        } else {
            ivNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 1 and 2 enable both controls and attach handlers that pass this task to
     * ClickCallback, and status 1 also shows the recorded flag. Status 3 hides the flag and
     * disables both views, so the earlier handlers no longer fire. Any other status leaves the
     * previous task's look in place.
     */
    public void setTaskState(final OrationTask task) {
        switch (task.getRecordeStatus()) {
            case 1:  //本人已锁定录制
                ivRecordedFlag.setVisibility(View.VISIBLE);
                ivTaskState.setBackgroundResource(R.drawable.xxyjj_t1);

                btnRecord.setEnabled(true);
                ivTaskState.setEnabled(true);
                // Each handler captures the task given here, so a click reports the task that was
                // on screen when the state was set.
                btnRecord.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (clickCallback != null) {
                            clickCallback.onClick(v, task);
                        }
                    }
                });
                ivTaskState.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (clickCallback != null) {
                            clickCallback.onClick(v, task);
                        }
                    }
                });
                break;

            case 2:  //未锁定任务
                btnRecord.setEnabled(true);
                ivTaskState.setEnabled(true);
                ivRecordedFlag.setVisibility(View.GONE);
                ivTaskState.setBackgroundResource(R.drawable.xxyjj_t2);
                btnRecord.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (clickCallback != null) {
                            clickCallback.onClick(v, task);
                        }
                    }
                });
                ivTaskState.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (clickCallback != null) {
                            clickCallback.onClick(v, task);
                        }
                    }
                });
                break;
            case 3://非本人锁定
                ivRecordedFlag.setVisibility(View.GONE);
                ivTaskState.setBackgroundResource(R.drawable.xxyjj_t3);
                btnRecord.setEnabled(false);
                ivTaskState.setEnabled(false);
                break;
            default:
                break;

        }
    }

    /**
     * Looks up the task by position in the current adapter at click time and forwards it to
     * ClickCallback. Long clicks are not consumed.
     */
    private RCommonAdapter.OnItemClickListener onItemClickListener = new RCommonAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            if (clickCallback != null) {
                clickCallback.onClick(view, tasksAdapter.getDatas().get(position));
            }

        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * 更新item , 检测是否有
     */
    public boolean updateTaskItem(OrationTask orationTask) {
        // Before the first convert with a non-empty list, no adapter exists, so the update is
        // reported as not applied.
        if (tasksAdapter == null) {
            return false;
        }
        return tasksAdapter.updateItem(orationTask);
    }
}
