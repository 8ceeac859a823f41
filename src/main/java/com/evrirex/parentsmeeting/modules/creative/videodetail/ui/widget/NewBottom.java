package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.play.item.TabAdapter;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.store.ControlAndroidViewModel;

import java.util.List;

/**
 * 创作课播放器底部栏
 * <p>
 * The bottom bar of the creative video detail player: beside the speed tab it shows the page's
 * tabs of ControlAndroidViewModel, in its order: 选集 while the course has more than one chapter,
 * 互动题 while the video has questions, and 挑战一题 while the page shows the exercise entry. A tap
 * on 挑战一题 goes to the page's listener; the other tabs open their panels, whose lists the page
 * sets on the tabs of the view model.
 */
public class NewBottom extends NewCtMediaControllerBottom {
    private final ControlAndroidViewModel controlViewModel;
    private List<VideoQuestionEntity> lstVideoQuestion;
    private CtLiteracyChapterInfoEntity chapterInfo;
    private boolean showExercises;
    private View.OnClickListener exercisesListener;

    public NewBottom(Context context, NewCtMediaControllerView controller, BasePlayVideoView player) {
        super(context, controller, player);
        controlViewModel = ViewModelProviders.of((FragmentActivity) context).get(ControlAndroidViewModel.class);
        controlViewModel.init(context, player, getOnEmptyCLick());
    }

    public void setLstVideoQuestion(List<VideoQuestionEntity> lstVideoQuestion) {
        this.lstVideoQuestion = lstVideoQuestion;
        initControls();
    }

    public void setChapterInfo(CtLiteracyChapterInfoEntity chapterInfo) {
        this.chapterInfo = chapterInfo;
        initControls();
    }

    public void showExercises(boolean show, View.OnClickListener exercisesListener) {
        this.showExercises = show;
        this.exercisesListener = exercisesListener;
        initControls();
    }

    /**
     * Same as above; a non-empty type names the exercise tab.
     */
    public void showExercises(boolean show, String type, View.OnClickListener exercisesListener) {
        if (!TextUtils.isEmpty(type)) {
            controlViewModel.getExercises().setName(type);
        }
        showExercises(show, exercisesListener);
    }

    /**
     * 新视频：the questions and the exercise entry belong to the video before and are dropped,
     * and its open panels close. The chapters belong to the course and stay.
     */
    public void playNewVideo() {
        lstVideoQuestion = null;
        showExercises = false;
        exercisesListener = null;
        hidePopWindow();
    }

    /**
     * Lays the page's tabs after the speed tab as the chapters, questions and exercise entry ask.
     */
    public void initControls() {
        ControlBottomTab chap = controlViewModel.getChap();
        ControlBottomTab ques = controlViewModel.getQues();
        ControlBottomTab exercises = controlViewModel.getExercises();
        allList.remove(chap);
        allList.remove(ques);
        allList.remove(exercises);
        if (chapterInfo != null && chapterInfo.getList() != null && chapterInfo.getList().size() > 1) {
            allList.add(chap);
        }
        if (lstVideoQuestion != null && !lstVideoQuestion.isEmpty()) {
            allList.add(ques);
        }
        if (showExercises) {
            allList.add(exercises);
        }
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public TabAdapter.TabClickListener getTabClickListener(View view, int position, ControlBottomTab tab) {
        if (tab == controlViewModel.getExercises() && exercisesListener != null) {
            return new TabAdapter.TabClickListener() {
                @Override
                public void onTabClick(View view, int position, ControlBottomTab tab) {
                    exercisesListener.onClick(view);
                }
            };
        }
        return super.getTabClickListener(view, position, tab);
    }
}
