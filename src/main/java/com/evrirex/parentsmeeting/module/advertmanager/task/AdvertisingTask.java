/*
 * Shows an advert popup once its image has loaded: run asks Glide for imageUrl, and when the
 * drawable arrives it builds an AutumnCampaignAlertDialog from the activity, the entity and that
 * drawable. PopupMgr's queue is advanced from the dialog's dismiss listener, from a failed load,
 * or from an exception raised while starting the request, so the next queued task waits until this
 * popup is gone.
 */
package com.evrirex.parentsmeeting.module.advertmanager.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.PriorityTask;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.parentsmeeting.module.advertmanager.Dialog.AutumnCampaignAlertDialog;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;

public class AdvertisingTask extends PriorityTask {
    private Activity activity;;
    private String imageUrl;
    private AdvertEntity entity;

    public AdvertisingTask(Activity activity, String imageUrl, AdvertEntity entity) {
        super(300);
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.entity = entity;

    }

    @Override
    public void run() {
        try {
            // Glide is scoped to the application context rather than the activity, so the request
            // follows the app lifecycle, not the activity's.
            Glide.with(BaseApplication.getContext()).load(imageUrl).into(new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if(resource == null) {
                        return;
                    }
                    AutumnCampaignAlertDialog dialog = new AutumnCampaignAlertDialog(activity, BaseApplication.getInstance(), false, entity, resource, ShareDataManager.getInstance());
                    dialog.showDialog();
                    // The listener is attached after showDialog; on dismiss it stops any animation
                    // started below and only then lets PopupMgr run the next task.
                    dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(resource instanceof Animatable){
                                ((Animatable)resource).stop();
                            }
                            PopupMgr.getInstance().executeNextTask();
                        }
                    });
                    // Animated drawables such as GIFs stay still until started, so playback begins
                    // once the dialog is showing.
                    if(resource instanceof Animatable){
                        ((Animatable)resource).start();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed load creates no dialog and so no dismiss listener, so the queue
                    // must be advanced here.
                    PopupMgr.getInstance().executeNextTask();
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                }
            });
        } catch (Exception e){
            // Setup errors are reported to analytics and the queue still moves on.
            UmsAgentManager.umsAgentException(BaseApplication.getContext(), e);
            e.printStackTrace();
            PopupMgr.getInstance().executeNextTask();
        }
    }

    @Override
    public void onPostRun() {

    }
}
