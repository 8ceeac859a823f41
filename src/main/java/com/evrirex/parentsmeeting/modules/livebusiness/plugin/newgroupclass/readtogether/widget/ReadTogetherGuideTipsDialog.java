/*
 * Shows a guide-tip dialog built from one inflated layout that closes when tapped anywhere, and
 * plays a guide sound each time the dialog is shown through showDialog.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class ReadTogetherGuideTipsDialog extends BaseAlertDialog {

    private SoundPoolHelper soundPoolHelper;

    public ReadTogetherGuideTipsDialog(Context context) {
        super(context, (Application) ContextManager.getContext(),false);
    }

    @Override
    protected View initDialogLayout(int id) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tips_introduction_guide, null);
        // Any tap on the root view cancels the dialog before reporting the click to the analytics
        // tracker.
        view.setOnClickListener(v -> {
            cancelDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return view;
    }

    @Override
    public void showDialog() {
        super.showDialog(false, false);
        playPageChangeMusic();
    }

    private void playPageChangeMusic() {
        // The sound helper is built on the first show only and reused by later shows.
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);
        }
        soundPoolHelper.playMusic(R.raw.read_together_daodu_guide, 0.6f, false);
    }
}
