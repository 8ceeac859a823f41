/*
 * Shows a full-screen task dialog whose parts appear one after another with spring-damped scale
 * animations. showLoading puts the root in the loading state and hides the content background, the
 * text block, the record button and the state flag, and removes the close button from view.
 * showData then switches to the success state and fills the title and description. It starts the
 * text animation at once and posts delayed runnables that animate the background, the button and
 * the flag. Each animation's start listener makes its own view visible, so the views reappear only
 * as their animations begin. cancelDialog removes any runnable still pending.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SpringScaleInterpolator;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTaskTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

public class OratorAnimTaskDialog extends OratorBuryBaseDialog {


    private DataLoadEntity dataLoadEntity;
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvDesc;
    private Button btnRecord;
    private View viewContentBg;
    private OrationTaskTopic task;
    /**
     * There is one animation per animated view, and each instance carries the listener that
     * reveals its own view.
     */
    private ScaleAnimation animTaskViewParent;
    private ScaleAnimation animTaskTextContent;
    private ScaleAnimation animTaskActionBtn;
    private ScaleAnimation animTaskRecordState;
    private View viewRoot;
    private View taskViewParent;
    private View taskTextParent;
    /**
     * Posted by showData to start the state flag animation, and removed again in cancelDialog.
     */
    private Runnable runnableState = new Runnable() {
        @Override
        public void run() {
            taskRecordStateView.startAnimation(animTaskRecordState);
        }
    };
    private View taskRecordStateView;
    /**
     * Posted by showData to start the record button animation, and removed again in cancelDialog.
     */
    private Runnable runnableAction = new Runnable() {
        @Override
        public void run() {
            btnRecord.startAnimation(animTaskActionBtn);
        }
    };
    /**
     * Receives close and record clicks together with the task bound by showData, which is null
     * before any data.
     */
    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public OratorAnimTaskDialog(Activity context) {
        super(context, context.getApplication(), false);
    }

    public OratorAnimTaskDialog(Context context, Application application, boolean initImmersionBar) {
        super(context, application, initImmersionBar);
    }

    @Override
    protected View initDialogLayout(int layoutRes) {
        // This fixed layout is inflated whatever layoutRes is passed. Views are bound and
        // animations built once here, and later showData calls reuse them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.orator_layout_anim_task_dialog, null);
        bindView(view);
        initAnim();
        return view;
    }

    private void initAnim() {
        // The same resource is loaded four times so each view gets its own Animation instance with
        // its own listener and timing. The cast requires the resource to be a scale animation, or
        // a ClassCastException is thrown.
        animTaskViewParent = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.orator_anim_task);
        animTaskTextContent = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.orator_anim_task);
        animTaskActionBtn = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.orator_anim_task);
        animTaskRecordState = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.orator_anim_task);
        // 阻尼
        animTaskViewParent.setInterpolator(new SpringScaleInterpolator(0.85f));
        animTaskTextContent.setInterpolator(new SpringScaleInterpolator(0.85f));
        animTaskActionBtn.setInterpolator(new SpringScaleInterpolator(0.85f));
        animTaskRecordState.setInterpolator(new SpringScaleInterpolator(0.85f));
        // 添加动画监听
        animTaskViewParent.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewContentBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The text block is revealed when its animation starts, which happens immediately in
        // showData.
        animTaskTextContent.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                taskTextParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The record button stays invisible until its animation starts, 500 ms after showData.
        animTaskActionBtn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                btnRecord.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The state flag is revealed last, when its animation starts 700 ms after showData.
        animTaskRecordState.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                taskRecordStateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    @Override
    protected void createDialog(View view, boolean canceledOnTouchOutside) {
        // Inherited size settings are set before the base dialog is built, and the resulting
        // window is then forced to match the parent in both directions.
        mDialogWidth = 1.0f;
        mIsFillHeight = true;
        super.createDialog(view, canceledOnTouchOutside);
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void bindView(View view) {
        viewContentBg = view.findViewById(R.id.orator_task_dialog_content_bg);
        viewRoot = view.findViewById(R.id.orator_layout_anim_task_root);
        ivClose = view.findViewById(R.id.orator_task_dialog_close_iv);
        btnRecord = view.findViewById(R.id.orator_task_dialog_record_btn);
        tvTitle = view.findViewById(R.id.orator_task_dialog_task_title_tv);
        tvDesc = view.findViewById(R.id.orator_task_dialog_task_desc_tv);
        taskTextParent = view.findViewById(R.id.orator_task_dialog_task_text);
        taskRecordStateView = view.findViewById(R.id.orator_task_dialog_task_flag);
        dataLoadEntity = new DataLoadEntity(R.id.orator_layout_anim_task_root);
        // Lets a long description scroll within its TextView.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Close reports the click with the current task and then cancels; the overridden
        // cancelDialog also drops any pending animation runnables.
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onClick(view, task);
                }
                cancelDialog();
            }
        });
        // Record only reports the click and leaves the dialog open.
        btnRecord.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onClick(view, task);
                }
            }
        });
    }


    /**
     * 展示Loading
     */
    public void showLoading() {
        DataLoadManager.newInstance().loadDataStyle(mContext, viewRoot, dataLoadEntity.beginLoading());
        // INVISIBLE keeps each view's space so the later scale animations run in place. The close
        // button is GONE, so it cannot be tapped until showData shows it again.
        taskTextParent.setVisibility(View.INVISIBLE);
        viewContentBg.setVisibility(View.INVISIBLE);
        btnRecord.setVisibility(View.INVISIBLE);
        taskRecordStateView.setVisibility(View.INVISIBLE);
        ivClose.setVisibility(View.GONE);
        showDialog();
    }

    /**
     * 展示动画
     *
     * @param task
     */
    public void showData(OrationTaskTopic task) {
        // Precondition: task, its task and its topic must all be non-null, because each is
        // dereferenced below.
        this.task = task;
        DataLoadManager.newInstance().loadDataStyle(mContext, viewRoot, dataLoadEntity.webDataSuccess());
        ivClose.setVisibility(View.VISIBLE);
        // The title is the plan sort name followed directly by the plan name, with no separator.
        tvTitle.setText(this.task.getTask().getPlanSortName() + task.getTask().getPlanName());
        tvDesc.setText(this.task.getTopic().getDescription());
        // Timeline measured from this call: the text starts at 0 ms, the background at 84 ms, the
        // record button at 500 ms and the state flag at 700 ms.
        taskTextParent.startAnimation(animTaskTextContent);
        // The delays are posted on the root view so that cancelDialog can remove them through the
        // same view.
        viewRoot.postDelayed(runnableParent, 84);
        viewRoot.postDelayed(runnableAction, 500);
        viewRoot.postDelayed(runnableState, 700);
    }

    /**
     * Although it is declared after showData, this field initializer runs during construction, so
     * the runnable exists before showData can post it.
     */
    private Runnable runnableParent = new Runnable() {
        @Override
        public void run() {
            viewContentBg.startAnimation(animTaskViewParent);
        }
    };

    @Override
    public void cancelDialog() {
        // Pending runnables are removed before the base cancel so no animation starts on a closed
        // dialog; a runnable that has already run is unaffected.
        viewRoot.removeCallbacks(runnableAction);
        viewRoot.removeCallbacks(runnableState);
        viewRoot.removeCallbacks(runnableParent);
        super.cancelDialog();
    }
}
