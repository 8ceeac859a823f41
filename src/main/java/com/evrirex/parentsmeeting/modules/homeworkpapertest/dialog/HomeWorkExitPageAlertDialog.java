/*
 * Confirmation dialog for leaving a practice or test paper. The constructor stores isTest.
 * initDialogLayout inflates the layout and keeps its four text views. initInfo needs those views,
 * so the layout must be set up before it is called. It fills the title and notice from practice or
 * exam strings chosen by isTest, then wires the buttons: exit finishes the given activity and may
 * post a refresh event on EventBus, and continue only closes the dialog.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.constant.HomeworkConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.event.QuestionEvent;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeWorkExitPageAlertDialog extends BaseAlertDialog {
    private TextView tvExit;
    private TextView tvContinueTopic;
    private TextView tv_noticeTitle;
    /**
     * Compared with HomeworkConfig.TYPE_TEST[0] to choose the wording; any other value selects the
     * examination strings.
     */
    private int isTest;
    private TextView tv_noticeContent;

    public HomeWorkExitPageAlertDialog(Context mContext, BaseApplication baseApplication, boolean isLand, int isTest) {
        super(mContext, null, isLand);
        this.isTest = isTest;
    }

    @Override
    protected View initDialogLayout(int type) {
        View view = mInflater.inflate(R.layout.dialog_homework_exitpage_alert, null);
        tv_noticeTitle = (TextView) view.findViewById(R.id.tv_dialog_homework_exitpage_alert);
        tvExit = (TextView) view.findViewById(R.id.tv_dialog_homework_exitpage_alert_exit);
        tvContinueTopic = (TextView) view.findViewById(R.id.tv_dialog_homework_exitpage_alert_continue_topic);
        tv_noticeContent = (TextView) view.findViewById(R.id.tv_dialog_notice_exit_homeworkpapertest);
        return view;
    }


    public HomeWorkExitPageAlertDialog initInfo(Activity activity, int currentQuestionId,
                                      List<QuestionEntity> questionEntityList) {
        // Example: when isTest equals TYPE_TEST[0], the notice uses practice_homeworkpapertest and
        // the title uses test_homeworkpapertest; otherwise it uses examination_homeworkpapertest
        // and exam_homeworkpapertest.
        String practiceOrTest = isTest == HomeworkConfig.TYPE_TEST[0] ? mContext.getResources()
                .getString(R.string.practice_homeworkpapertest) : mContext.getResources()
                .getString(R.string.examination_homeworkpapertest);

        String practiceOrTestPeriod = isTest == HomeworkConfig.TYPE_TEST[0] ? mContext.getResources()
                .getString(R.string.test_homeworkpapertest) : mContext.getResources()
                .getString(R.string.exam_homeworkpapertest);
        // Each string is a format pattern whose %s takes the word chosen above.
        tv_noticeContent.setText(String.format("未提交的%s会自动为你保留", practiceOrTest));
        tv_noticeTitle.setText(String.format("确定要退出%s吗？", practiceOrTestPeriod));
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-negative currentQuestionId also posts OnCloseQuestionRefreshMyAnswerEvent
                // with questionEntityList after finishing. A negative id only finishes the
                // activity, and the list goes unused.
                if(currentQuestionId >= 0) {
                    activity.finish();
                    EventBus.getDefault().post(new QuestionEvent.OnCloseQuestionRefreshMyAnswerEvent(questionEntityList));
                }else{
                    activity.finish();
                }
                // Analytics click tracking runs after the button's own action on both paths.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvContinueTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue only dismisses; the activity and any answers stay as they are.
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returns the dialog so setup and show can be chained.
        return this;
    }
}
