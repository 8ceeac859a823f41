package com.evrirex.parentsmeeting.modules.creative.videodetail.vmode;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.evrirex.common.util.LoginEnter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;

/**
 * The chapter a student picked on the video detail page but may not play yet (needs login, or
 * buying the course), kept per page; after a login the page goes on with that chapter.
 */
public class CtVideoDetailLogin extends AndroidViewModel {

    private CtLiteracyChapterDetailEntity bean;

    public CtVideoDetailLogin(@NonNull Application application) {
        super(application);
    }

    public static CtVideoDetailLogin getInstance(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(CtVideoDetailLogin.class);
    }

    public CtLiteracyChapterDetailEntity getBean() {
        return bean;
    }

    public void setBean(CtLiteracyChapterDetailEntity bean) {
        this.bean = bean;
    }

    /**
     * Opens the login; once the student is logged in, the detail page of the context loads the
     * chapter.
     */
    public static void openLogin(final Context context, final CtLiteracyChapterDetailEntity bean) {
        if (context instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) context;
            getInstance(activity).setBean(bean);
            LoginEnter.addTaskList(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        CtVideoClassDetailViewModel.getInstance(activity).reLoadData(bean, false);
                    }
                }
            });
        }
        LoginEnter.openLogin(context, false, null);
    }
}
