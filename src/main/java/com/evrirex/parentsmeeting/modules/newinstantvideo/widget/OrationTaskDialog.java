/*
 * Shows a full-screen task detail dialog with a title, a scrollable description, an optional image
 * and close and record actions. showLoading puts the root in the loading state and hides the
 * content container. showData then switches to the success state, stores the task, fills the views
 * and reveals the container. The two text-based showDialog variants fill the views directly and
 * never set a task. The stored task is shared by the click handlers, which pass it to the
 * ClickCallback or open its image URL.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTaskTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.parentsmeeting.widget.PhotoDetailActivity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

/**
 * 任务详情弹窗
 */
public class OrationTaskDialog extends OratorBuryBaseDialog {
    /**
     * title
     */
    private TextView tvTitle;
    /**
     * desc
     */
    private TextView tvDesc;

    /**
     * 关闭按钮
     */
    private ImageView ivClose;
    /**
     * 显示的图片
     */
    private ImageView ivImage;
    /**
     * 操作按钮
     */
    private View viewRecord;
    /**
     * 点击空白处关闭弹窗
     */
    private View viewBlank;
    /**
     * 容器father
     */
    private View viewContainer;
    /**
     * 根View
     */
    private View viewRoot;
    /**
     * 进场动画
     */
    private Animation enterAnim;
    /**
     * 退场动画
     */
    private Animation exitAnim;
    /**
     * 当前选择数据
     */
    private OrationTaskTopic task;
    /**
     * 弹窗布局
     */
    private View view;
    /**
     * 数据加载状态
     */
    private DataLoadEntity dataLoadEntity;

    /**
     * Receives close and record clicks together with the current task, which is still null if
     * showData was never called.
     */
    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public OrationTaskDialog(Activity activity) {
        super(activity, activity.getApplication(), false);
    }

    @Override
    protected View initDialogLayout(int layoutRes) {
        // This fixed layout is inflated whatever layoutRes is passed, and its views are bound at
        // once so the show methods can use them.
        view = View.inflate(mContext, R.layout.orator_layout_task_dialog, null);

        bindView();
        return view;
    }

    private void bindView() {
        viewRoot = view.findViewById(R.id.orator_layout_topic_dialog_root);
        viewContainer = view.findViewById(R.id.orator_layout_topic_dialog_container);
        tvDesc = view.findViewById(R.id.orator_layout_topic_dialog_topic_desc);
        // Lets a long description scroll within its TextView.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTitle = view.findViewById(R.id.orator_layout_topic_dialog_topic_title);
        ivClose = view.findViewById(R.id.orator_layout_topic_dialog_close);
        ivImage = view.findViewById(R.id.orator_layout_topic_dialog_topic_image);
        viewRecord = view.findViewById(R.id.orator_layout_topic_dialog_action);
        viewRecord.setVisibility(View.VISIBLE);
        // Close reports the click to the callback with the current task before cancelling, so the
        // callback can tell close from record by the view it receives.
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick(v, task);
                }
                cancelDialog();
            }
        });
        // Record only reports the click and does not close the dialog itself.
        viewRecord.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick(v, task);
                }
            }
        });
        ivImage.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The tap is ignored when no task is bound or its topic has no image URL;
                // otherwise that URL opens in the photo detail screen.
                if (task == null || task.getTopic() == null || TextUtils.isEmpty(task.getTopic().getTask_url())) {
                    return;
                }
                PhotoDetailActivity.openPhotoDetailActivity(mContext, task.getTopic().getTask_url());
            }
        });

        viewBlank = view.findViewById(R.id.orator_layout_dialog_blank);
        // Tapping the blank area outside the content cancels the dialog and then records the click
        // with the analytics helper.
        viewBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The load states switched by showLoading and showData are applied to the root view
        // through this id.
        dataLoadEntity = new DataLoadEntity(R.id.orator_layout_topic_dialog_root);
    }

    @Override
    protected void createDialog(View view, boolean canceledOnTouchOutside) {
        // Inherited size settings are set before the base dialog is built. Its window is then
        // forced to match the parent in both directions and given the bottom popup animation
        // style.
        mDialogWidth = 1.0f;
        mIsFillHeight = true;
        super.createDialog(view, canceledOnTouchOutside);
        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.OratorBottomPopupStyle);
    }

    private void initStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (XesBarUtils.MIUISetStatusBarLightMode(window, true)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) { //设置状态栏黑色字体
                window.getDecorView().
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }


    public void showDialog(CharSequence title, CharSequence content) {
        // Null or empty text becomes an empty string, so it also clears any text shown before.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvDesc.setText(TextUtils.isEmpty(content) ? "" : content);
        showDialog();
    }

    public void showDialog(CharSequence title, CharSequence content, String imageUrl, String id) {
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvDesc.setText(TextUtils.isEmpty(content) ? "" : content);
        // With no URL the image view is hidden, so no earlier image stays visible.
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(imageUrl)
                    .into(ivImage);
        }
        showDialog();
    }

    /**
     * 展示loading
     */
    public void showLoading() {
        // INVISIBLE rather than GONE keeps the container's space while the loading style covers
        // the root.
        DataLoadManager.newInstance().loadDataStyle(mContext, viewRoot, dataLoadEntity.beginLoading());
        viewContainer.setVisibility(View.INVISIBLE);
        showDialog();
    }


    /**
     * bind 数据
     *
     * @param taskTopic
     */
    public void showData(OrationTaskTopic taskTopic) {
        // Precondition: taskTopic, its task and its topic must all be non-null, because each is
        // dereferenced below. The task is stored first so the click handlers can pass it on.
        this.task = taskTopic;
        // 展示数据
        DataLoadManager.newInstance().loadDataStyle(mContext, viewRoot, dataLoadEntity.webDataSuccess());
        // The title is the plan sort name followed directly by the plan name, with no separator.
        tvTitle.setText(task.getTask().getPlanSortName() + taskTopic.getTask().getPlanName());
        tvDesc.setText(task.getTopic().getDescription());
        // This is the same URL the image tap handler reads. When it is empty the image is hidden,
        // so there is nothing to tap.
        if (TextUtils.isEmpty(task.getTopic().getTask_url())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).placeHolder(R.drawable.bg_image_default).load(task.getTopic().getTask_url())
                    .into(ivImage);
        }
        // Reveals the container that showLoading hid.
        viewContainer.setVisibility(View.VISIBLE);
        showDialog();
    }

    @Override
    @Deprecated
    public void showDialog() {
        super.showDialog();
    }
}
