package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;
import com.evrirex.contentcommon.view.exercise.bean.ExercisesEntity;
import com.evrirex.contentcommon.view.exercise.listener.OnWebListener;
import com.evrirex.contentcommon.view.exercise.view.MomentDetailExercisesView;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

/**
 * The exercise panel of the video detail page (ct_video_view_exercises): a title bar with a close
 * button over the exercise web page. It loads the exercise the page's view model emits
 * (showExercises). The page opens it and keeps here the player state it had before (setEnd,
 * setPlaying, setDisable) to restore it when the panel closes.
 */
public class CtVideoExercisesView extends RelativeLayout {

    private final RelativeLayout rlContent;
    private final TextView tvTitle;
    private final MomentDetailExercisesView exercisesWebView;
    private boolean isInit;
    private boolean isEnd;
    private boolean isPlaying;
    private boolean isDisable;

    public CtVideoExercisesView(@NonNull Context context) {
        this(context, null);
    }

    public CtVideoExercisesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtVideoExercisesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ct_video_view_exercises, this, true);
        rlContent = findViewById(R.id.creative_rl_video_exer_anim);
        tvTitle = findViewById(R.id.creative_tv_video_exer_title);
        exercisesWebView = findViewById(R.id.creative_video_exer_web);
        findViewById(R.id.creative_iv_video_exer_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWeb();
            }
        });
        exercisesWebView.setOnWebListenering(new OnWebListener() {
            @Override
            public void close() {
                closeWeb();
            }

            @Override
            public void answer(String value) {
            }

            @Override
            public void showBubble(BubbleInfoBean bean) {
            }

            @Override
            public void exercisesRewardAlert() {
            }
        });
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            CtVideoClassDetailViewModel.getInstance(activity).showExercises.observe(activity, new Observer<ExercisesEntity>() {
                @Override
                public void onChanged(ExercisesEntity exercisesEntity) {
                    if (exercisesEntity == null) {
                        return;
                    }
                    tvTitle.setText(exercisesEntity.getTitle());
                    exercisesWebView.setPlayerControlHelper(exercisesEntity);
                    isInit = true;
                }
            });
        }
    }

    /**
     * @param isAutoShow    opened by the video reaching the exercise, else by the user
     * @param isCurrentShow the exercise page is already showing and is not loaded again
     */
    public void autoShow(boolean isAutoShow, boolean isCurrentShow) {
        exercisesWebView.autoShow(isAutoShow, isCurrentShow);
    }

    /**
     * Hides the panel and silences its page.
     */
    public void closeWeb() {
        setVisibility(View.INVISIBLE);
        exercisesWebView.onAudioPause();
    }

    /**
     * @param topHeight pixels left free above the panel (the video); 0 in full screen
     */
    public void setHide(int topHeight) {
        LayoutParams params = (LayoutParams) rlContent.getLayoutParams();
        params.topMargin = Math.max(0, topHeight);
        rlContent.setLayoutParams(params);
    }

    public WebView getWebView() {
        return exercisesWebView.getWebView();
    }

    /**
     * @return an exercise has been loaded into the panel
     */
    public boolean isInit() {
        return isInit;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }
}
