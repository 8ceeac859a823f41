/*
 * A guide dialog that plays a guide sound whenever it is shown and closes on a tap anywhere on its
 * content. The sound helper is created on the first show and reused after that.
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

public class GoodLineGuideTipsDialog extends BaseAlertDialog {
    public GoodLineGuideTipsDialog(Context context) {
        super(context, (Application) ContextManager.getContext(), false);
    }

    private SoundPoolHelper soundPoolHelper;

    @Override
    protected View initDialogLayout(int theme) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_topis_good_line_guide, null);
        // The listener sits on the root view, so a tap anywhere on the content closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return contentView;
    }

    @Override
    public void showDialog() {
        super.showDialog(false, false);
        // Unlike GoodLineDialog, nothing guards against repeated shows, so every call plays the
        // sound again.
        playPageChangeMusic();
    }

    private void playPageChangeMusic() {
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);
        }
        // Plays the guide sound with a volume argument of 0.6f each time the dialog is shown.
        soundPoolHelper.playMusic(R.raw.read_together_good_line_guide, 0.6f, false);
    }
}
