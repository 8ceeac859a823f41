/*
 * Shows a "more" menu in a full-screen window with download, delete and report entries. Each entry
 * passes its action code to OnMoreActionCallback and reports the click to the Sensors helper;
 * download and delete also send a bury event with the OratorParams set through setParams.
 * showDialog(boolean) shows either delete or report depending on whose video it is. The action
 * button or a click on the blank area dismisses the menu.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorBuryUtil;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class OratorPlayMoreDialog extends BaseAlertDialog {
    /**
     * Action codes passed to onMoreAction: 1 for download, 2 for delete, 3 for report.
     */
    public static final int ACTION_DOWNLOAD = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_INFORM = 3;

    private Button btnAction;
    private LinearLayout moreActionLL;
    private TextView tvInform;
    private TextView tvDelete;
    private TextView tvDownload;
    private OnMoreActionCallback moreActionCallback;
    private View viewBlank;
    private OratorParams oratorParams;

    public interface OnMoreActionCallback {
        void onMoreAction(int actionCode);
    }

    public void setMoreActionCallback(OnMoreActionCallback moreActionCallback) {
        this.moreActionCallback = moreActionCallback;
    }

    public OratorPlayMoreDialog(Context context, Application application) {
        super(context, application, false);
    }

    @Override
    protected View initDialogLayout(int visibility) {
        View rootView = View.inflate(mContext, R.layout.orator_layout_play_more, null);
        bindView(rootView);
        bindListener();
        return rootView;
    }

    private void bindListener() {
        btnAction.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The action button only dismisses the menu; it sends no action code.
                cancelDialog();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entries do not dismiss the menu themselves, so the callback decides what
                // happens next; the bury event is sent only when a callback is set, and only after
                // the callback returns.
                if (moreActionCallback != null) {
                    moreActionCallback.onMoreAction(ACTION_DELETE);
                    OratorBuryUtil.clickBuryNew("click_03_127_006", oratorParams);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvInform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreActionCallback != null) {
                    moreActionCallback.onMoreAction(ACTION_INFORM);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreActionCallback != null) {
                    moreActionCallback.onMoreAction(ACTION_DOWNLOAD);
                    OratorBuryUtil.clickBuryNew("click_03_127_005", oratorParams);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The blank area uses a click listener, so the menu closes when the tap is released, not
        // on the first touch.
        viewBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void bindView(View rootView) {
        btnAction = rootView.findViewById(R.id.orator_layout_play_more_action_btn);
        moreActionLL = rootView.findViewById(R.id.orator_layout_more_content);
        tvDownload = rootView.findViewById(R.id.orator_layout_more_save);
        tvDelete = rootView.findViewById(R.id.orator_layout_more_delete);
        tvInform = rootView.findViewById(R.id.orator_layout_more_inform);
        viewBlank = rootView.findViewById(R.id.orator_layout_dialog_blank);
    }

    @Override
    protected void createDialog(View convertView, boolean showTitle) {
        this.mDialogWidth = 1.0f;
        this.mIsFillHeight = true;
        super.createDialog(convertView, showTitle);
        final Window dialogWindow = mAlertDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        // Window animations come from OratorBottomPopupStyle and are set after the window has been
        // sized to MATCH_PARENT.
        dialogWindow.setWindowAnimations(R.style.OratorBottomPopupStyle);
    }

    /**
     * 显示更多弹框 状态selfVideo ==true,是自己的视频:需要显示删除按钮 ==false,不是自己的视频:需要显示举报入口
     */
    public void showDialog(boolean selfVideo) {
        // Exactly one of report and delete ends up visible; the download entry's visibility is not
        // changed here.
        tvInform.setVisibility(selfVideo ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(selfVideo ? View.VISIBLE : View.GONE);
        showDialog();
    }

    /**
     * The params are read at click time, so they can be set after the dialog is built; until then
     * the bury calls receive null.
     */
    public void setParams(OratorParams oratorParams) {
        this.oratorParams = oratorParams;
    }
}
