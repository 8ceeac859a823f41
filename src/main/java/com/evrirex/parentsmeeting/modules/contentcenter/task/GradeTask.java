/*
 * Runs the grade-selection popup as one step in the PopupMgr task queue. run decides whether the
 * popup is needed and, if so, shows it through GradePopCallBack. The task then waits for an
 * EventBus Message whose what equals GRADETASK_FINISH. finish unregisters from EventBus and starts
 * the next queued task.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.task;

import android.os.Message;
import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.PriorityTask;
import com.evrirex.lib.log.Loger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GradeTask extends PriorityTask {
    // 年级任务的完成
    public static final int GRADETASK_FINISH = 201;

    private GradePopCallBack gradePopCallBack;

    public GradeTask(GradePopCallBack gradePopCallBack) {
        super(300);
        this.gradePopCallBack = gradePopCallBack;
    }

    @Override
    public void run() {

        // Registering comes before the early exit so that finish, which always unregisters,
        // follows a matching register on both paths.
        EventBus.getDefault().register(this);
        // 年级弹框
        String gradeId = XesGradeUtils.getTouristGradeId();
        // No popup is needed when the user is logged in or a tourist grade id is already stored,
        // and none can be shown without a callback; the queue moves straight on.
        if (AppBll.getInstance().isAlreadyLogin() || !TextUtils.isEmpty(gradeId) || gradePopCallBack == null) {
            finish();
            return;
        }
        Loger.d(PopupMgr.TAG, "show年级弹窗");
        gradePopCallBack.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg){
        // Other Message values are ignored; only 201 ends the task, on the main thread.
        if(GRADETASK_FINISH == msg.what){
            onPostRun();
        }
    }

    /**
     * 任务执行结束
     */
    @Override
    public void onPostRun(){
        finish();
    }

    //结束任务
    private void finish(){
        EventBus.getDefault().unregister(this);
        PopupMgr.getInstance().executeNextTask();
    }
}
