/*
 * Shows an advert as a tip fragment and holds the popup queue until told it is done: run fetches a
 * fragment from the router, passes the AdvertEntity to it under the "DATA" key and asks the
 * hosting iTipView to show it under "TAG_NINE_YUAN". Completion arrives as an EventBus Message
 * with what 501, which unregisters the task and lets PopupMgr run the next one.
 */
package com.evrirex.parentsmeeting.module.advertmanager.task;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.PriorityTask;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.home.iTipView;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TTPriorityTask extends PriorityTask {
    /**
     * Message.what value that ends this task; onEvent ignores Messages on the bus with any other
     * value.
     */
    public static final int TT_TAG_FINISH = 501;
    private Context context;
    private AdvertEntity advertEntity;
    private int currentItem;
    public TTPriorityTask(Context context, AdvertEntity advertEntity, int currentItem) {
        super(180);
        this.context = context;
        this.advertEntity = advertEntity;
        this.currentItem = currentItem;
        EventBus.getDefault().register(this);

    }

    @Override
    public void run() {
            // Only a context that implements iTipView can host the fragment.
            if(context instanceof iTipView) {
                Fragment fragment = EvriRexRouter.getFragment("/contentcenter/nianYuanCourse_fragment");
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", advertEntity);
                fragment.setArguments(bundle);
                ((iTipView) context).showTipFragment("TAG_NINE_YUAN", fragment);
            }
    }

    @Override
    public void onPostRun() {
        EventBus.getDefault().unregister(this);
        Loger.d(PopupMgr.TAG, "end");
        PopupMgr.getInstance().executeNextTask();
    }

    @Override
    public int getPriority() {
        return super.getPriority();
    }

    @Override
    public int compareTo(PriorityTask another) {
        return super.compareTo(another);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        if(TT_TAG_FINISH == msg.what){
            //收到完成消息，做完成任务处理
            this.onPostRun();
        }
    }
}
