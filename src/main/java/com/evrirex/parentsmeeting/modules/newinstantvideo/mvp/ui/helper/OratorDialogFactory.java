/*
 * Builds the confirm, notice and loading dialogs for the orator screens. Each static method
 * returns a dialog that is configured but not shown, so the caller decides when to show it. Most
 * prompts go through the createTipsDialog overloads: the sure button runs the caller's listener
 * and the cancel button gets none. The single-button notices set only a positive button. Each
 * dialog is built with the passed Context and the application from ContextManager, while its texts
 * are read through getString from the BaseApplication context.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorLoadResourceDialog;
import com.evrirex.parentsmeeting.modules.happyexplore.record.dialog.OratorRecordTipDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorSingleBtTipAlertDialog;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorTipAlertDialog;

/**
 * Holds no state, and every member is static, so any factory method can be called without an
 * instance.
 */
public class OratorDialogFactory {

    /**
     * The subtitle gravity goes to setSubtitle with the subtitle; callers here pass Gravity values.
     * Sure runs the listener, cancel has none.
     */
    public static OratorTipAlertDialog createTipsDialog(Context context, String title, String subtitle, int subtitleGravity,
                                                        View.OnClickListener onClickListener) {
        // Each setter in the chain returns an OratorTipAlertDialog, and the caller gets the result
        // of the last one. That result has the title, the subtitle with its gravity, a sure button
        // and a cancel button with no listener.
        return new OratorTipAlertDialog(context, ContextManager.getApplication())
                .setTitle(title)
                .setSubtitle(subtitle, subtitleGravity)
                .setPositive(getString(R.string.orator_tip_sure), onClickListener)
                .setNegative(getString(R.string.orator_tip_cancel));
    }

    /**
     * Builds the same two-button dialog as the overload above, but calls the one-argument
     * setSubtitle, so no gravity is passed for the subtitle.
     */
    public static OratorTipAlertDialog createTipsDialog(Context context, String title, String subtitle,
                                                        View.OnClickListener onClickListener) {
        return new OratorTipAlertDialog(context, ContextManager.getApplication())
                .setTitle(title)
                .setSubtitle(subtitle)
                .setPositive(getString(R.string.orator_tip_sure), onClickListener)
                .setNegative(getString(R.string.orator_tip_cancel));
    }

    /**
     * Title-only variant: it passes a null subtitle to the four-argument overload, with
     * Gravity.CENTER only to fill that parameter.
     */
    public static OratorTipAlertDialog createTipsDialog(Context context, String title,
                                                        View.OnClickListener onClickListener) {
        return createTipsDialog(context, title, null, Gravity.CENTER, onClickListener);
    }

    /**
     * The redo, back and cancel-upload prompts share the not-saved subtitle resource and differ
     * only in their title. In each, the listener runs on sure.
     */
    public static OratorTipAlertDialog createRedoAlertDialog(Context context,
                                                             View.OnClickListener onClickListener) {
        return createTipsDialog(context, getString(R.string.orator_alert_record),
                getString(R.string.orator_alert_video_not_save), onClickListener);
    }

    public static OratorTipAlertDialog createBackAlertDialog(Context context,
                                                             View.OnClickListener onClickListener) {
        return createTipsDialog(context, getString(R.string.orator_alert_back),
                getString(R.string.orator_alert_video_not_save), onClickListener);
    }

    /**
     * Goes through the title-only overload, so this prompt has no subtitle, unlike the redo and
     * back prompts.
     */
    public static OratorTipAlertDialog createUploadVideoFailDialog(Context context,
                                                                   View.OnClickListener onClickListener) {
        return createTipsDialog(context, getString(R.string.orator_alert_video_not_upload),
                onClickListener);
    }

    public static OratorTipAlertDialog createCancelUploadVideoDialog(Context context,
                                                                     View.OnClickListener onClickListener) {
        return createTipsDialog(context, getString(R.string.orator_alert_video_cancel_upload),
                getString(R.string.orator_alert_video_not_save), onClickListener);
    }

    public static OratorTipAlertDialog createVideoLossDialog(Context context,
                                                             View.OnClickListener onClickListener) {
        return createTipsDialog(context, getString(R.string.orator_alert_video_loss_title),
                getString(R.string.orator_alert_video_loss_subtitle), onClickListener);
    }

    /**
     * Like the upload-fail prompt, this uses the title-only overload, so there is a title with
     * sure and cancel buttons and no subtitle.
     */
    public static OratorTipAlertDialog createDeleteVideoDialog(Context context,
                                                               View.OnClickListener onClickListener) {
        return createTipsDialog(context, getString(R.string.orator_alert_video_delete), onClickListener);
    }

    /**
     * Single-button notice: setPositive gets no listener, and the subtitle gravity combines the
     * Gravity.TOP and Gravity.CENTER flags with a bitwise OR.
     */
    public static OratorTipAlertDialog createSolveTipsDialog(Context context, String subtitle) {
        return new OratorTipAlertDialog(context, ContextManager.getApplication())
                .setTitle(getString(R.string.orator_record_solve_tips))
                .setSubtitle(subtitle, Gravity.TOP | Gravity.CENTER)
                .setPositive(getString(R.string.orator_know));
    }

    /**
     * Builds an OratorRecordTipDialog rather than the tip dialog. It has a centered subtitle, an
     * extra subtitle line from extendSubtitle and an ok button with no listener.
     */
    public static OratorRecordTipDialog createRecordTipsDialog(Context context, String title, String subtitle, String extendSubtitle) {
        return new OratorRecordTipDialog(context, ContextManager.getApplication())
                .setTitle(title)
                .setSubtitle(subtitle, Gravity.CENTER)
                .setExtendSubtitle(extendSubtitle)
                .setPositive(getString(R.string.orator_ok));
    }

    /**
     * setTvContentSize is not chainable here, so the dialog is held in a local. The size passed is
     * the result of XesDensityUtils.dp2px(4.5f), not a raw number.
     */
    public static OratorSingleBtTipAlertDialog createGoldRuleDialog(Context context, String content) {
        OratorSingleBtTipAlertDialog dialog = new OratorSingleBtTipAlertDialog(context, ContextManager.getApplication())
                .setContent(content)
                .setPositive(getString(R.string.orator_tip_sure));
        dialog.setTvContentSize(XesDensityUtils.dp2px(4.5f));
        return dialog;
    }

    /**
     * Uses the same single-button dialog as the gold rule one, but with the know button, a hidden
     * title, a line spacing of 8.0f and a hex color string for the content.
     */
    public static OratorSingleBtTipAlertDialog createAiRuleDialog(Context context, String content) {
        OratorSingleBtTipAlertDialog dialog = new OratorSingleBtTipAlertDialog(context, ContextManager.getApplication())
                .setContent(content)
                .setPositive(getString(R.string.orator_know));
        dialog.setTitleGone();
        dialog.setContentLineSpace(8.0f);
        dialog.setContentColor("#333333");
        return dialog;
    }

    /**
     * Takes an Activity rather than a Context. The text is a fixed literal instead of a string
     * resource, and no button is set.
     */
    public static OratorLoadResourceDialog createX5LoadingDialog(Activity activity) {
        OratorLoadResourceDialog dialog = new OratorLoadResourceDialog(activity, ContextManager.getApplication());
        dialog.setText("正在下载x5内核");
        return dialog;
    }

    /**
     * The error message is used as the title, and the single know button runs the given listener.
     */
    public static OratorTipAlertDialog createX5ErrorDialog(Context context, String errorMsg, View.OnClickListener listener) {
        return new OratorTipAlertDialog(context, ContextManager.getApplication())
                .setTitle(errorMsg)
                .setPositive(getString(R.string.orator_know), listener);
    }

    /**
     * Resolves the resource id through BaseApplication.getContext(), so the strings do not depend
     * on the Context passed to the factory methods. The parameter holds a resource id, not text.
     */
    private static String getString(int content) {
        return BaseApplication.getContext().getResources().getString(content);
    }
}
