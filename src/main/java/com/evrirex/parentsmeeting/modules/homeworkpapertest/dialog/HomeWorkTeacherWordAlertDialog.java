/*
 * Dialog showing a teacher's written comment, name, avatar and a voice-comment area with a red
 * dot. initInfo fills these from a HomeWorkPaperTestEntity and needs the views found in
 * initDialogLayout. Two listeners can be registered. Tapping the voice area calls the one set with
 * setOnDialogClick and hides the dot. Closing dismisses the dialog and then calls the one set with
 * setOnStopVoice. The owner passes playback events to onVoicePlayStatusEvent, which swaps the
 * voice icon between an animation and a still image, and to onVoicePlayingCurrentProgressEvent,
 * which updates the duration label.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.event.QuestionEvent;
import com.evrirex.ui.dialog.BaseAlertDialog;
import com.evrirex.ui.widget.CircleImageView;

public class HomeWorkTeacherWordAlertDialog extends BaseAlertDialog {
    private ImageView ivClose;
    private TextView tvTeacherName;//老师名字
    private CircleImageView circleImageView;
    private RelativeLayout rlTeacherVocieLayout;
    private OnDialogClickLinster onDialogClick;
    private TextView tvDuration;//老师语音时间长度
    private TextView tvTeacherCommentTitle;//老师点评标题
    /**
     * Runs only from the close button, after the dialog is dismissed.
     */
    private OnStopVoiceLinster OnStopVoice;
    private View vRedPoint;//批注红点

    public HomeWorkTeacherWordAlertDialog(Context mContext, boolean isLand) {
        super(mContext, null, isLand);
    }

    private ImageView ivVoice;
    @Override
    protected View initDialogLayout(int type) {
        View view = mInflater.inflate(R.layout.dialog_homework_teacherword_alert, null);
        ivClose = view.findViewById(R.id.iv_dialog_homework_teacherword_close);
        tvTeacherName = view.findViewById(R.id.tv_dialog_homework_teacherword_teacher);
        circleImageView = view.findViewById(R.id.civ_dialog_homework_teacherword_teacher_img);
        rlTeacherVocieLayout = view.findViewById(R.id.rl_dialog_homework_teacherword_teacher_voice);
        tvDuration = view.findViewById(R.id.tv_dialog_homework_teacherword_teacher_voice_duration);
        vRedPoint = view.findViewById(R.id.v_red_point_homework);
        tvTeacherCommentTitle = view.findViewById(R.id.tv_dialog_homework_teacherword_comment);
        ivVoice = (ImageView) view.findViewById(R.id.iv_dialog_homework_teacherword_teacher_voice);
        return view;
    }

    public HomeWorkTeacherWordAlertDialog initInfo(HomeWorkPaperTestEntity entity) {
        // Lets long comment text scroll inside the fixed dialog area.
        tvTeacherCommentTitle.setMovementMethod(ScrollingMovementMethod.getInstance());//老师点评评语可滚动
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the voice is stopped even though the dialog is already
                // gone.
                cancelDialog();
                if(OnStopVoice != null){
                    OnStopVoice.stopVoice();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvTeacherCommentTitle.setText(entity.getCorrectComment());
        tvTeacherName.setText(entity.getTeacherName());
        // Note the inversion: the dot is hidden when getIsShowRedPoint returns true for this
        // homework ID and shown when it returns false.
        vRedPoint.setVisibility(PaperTestObjectiveBll.getInstance(mContext).getIsShowRedPoint(entity.getHomeworkID())
                ? View.INVISIBLE : View.VISIBLE);

        // If the avatar URL fails to load, the same default head image is shown as during loading.
        ImageLoader.with(mContext)
                .load(entity.getTeacherImgUrl())
                .placeHolder(R.drawable.ic_default_head_square)
                .error(R.drawable.ic_default_head_square)
                .into(circleImageView);
        rlTeacherVocieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dot is hidden only when a listener handled the tap; with no listener it
                // stays visible.
                if (onDialogClick != null) {
                    onDialogClick.onclick();
                    vRedPoint.setVisibility(View.INVISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    public void setOnDialogClick(OnDialogClickLinster listener) {
        this.onDialogClick = listener;
    }

    public interface OnDialogClickLinster {
        public void onclick();
    }

    @Override
    public void showDialog(boolean isTest, boolean isCreate) {
        super.showDialog(isTest, isCreate);
    }

    public interface OnStopVoiceLinster {
        public void stopVoice();
    }

    public void setOnStopVoice(OnStopVoiceLinster listener){
        this.OnStopVoice = listener;
    }

    public void onVoicePlayStatusEvent(QuestionEvent.OnVoicePlayStatusEvent event) {
        // Uses the animation-list drawable while playing and restores the still voice image
        // otherwise; nothing changes if the views are not yet inflated.
        if (event.isPlaying) {
            if (ivVoice != null) {
                // The cast assumes this resource inflates to an AnimationDrawable, and start()
                // must follow setBackgroundResource so it runs on the new drawable.
                ivVoice.setBackgroundResource(R.drawable.animlst_homework_papertest_voice_left_anim);
                ((AnimationDrawable) ivVoice.getBackground()).start();
            }
        } else {
            if (ivVoice != null) {
                ivVoice.setBackgroundResource(R.drawable.bg_myanswer_voice_image);
            }
        }
    }

    public void onVoicePlayingCurrentProgressEvent(QuestionEvent.OnVoicePlayingCurrentProgressEvent event) {
        // Integer division truncates, for example 65400 becomes 65 and is shown as 65''.
        long duration =  event.getDuration() / 1000;
        tvDuration.setText(String.format("%s''", duration));
    }
}
