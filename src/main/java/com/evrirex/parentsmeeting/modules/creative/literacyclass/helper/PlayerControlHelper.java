/*
 * Ties the detail view model to the player. Observers registered in the constructor feed
 * section-list and section-play results into onSections and onSectionPlay, and a state helper
 * sends load, success, error and retry to the player's loading, content and error views. Control
 * runs changePlan → loadChapterSectionListDetail → onSections, which picks the current section →
 * playSection → loadChapterSectionPlay → onSectionPlay → playNewVideo. Punch tracking does nothing
 * until onDetailLoaded has created the CtLiteracyCardDeal and stored the presentation view. The
 * asked-question set is cleared on each chapter change, and the section list and its index are
 * replaced on each section-list result.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterSectionsDetailReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyPlanSectionItemEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyVideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player.CtLiteracyWrapperPlayerStateUiHelper;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player.ILiteracyPlayerLoadHelper;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.store.CtLiteracyCardDeal;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view.CtLiteracyCoursePresentationView;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.vmode.CtLiteracyClassDetailViewModel;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The literacy class page's player control: a chapter chosen in the chapter list loads its section
 * list, the current section's play answer is played (its "videoUrl", and "videoName" when given), the
 * section's question points open their interactive page (the browser module) as playback reaches
 * them, and the playback progress drives the day's punch and graduation (CtLiteracyCardDeal).
 */
public class PlayerControlHelper implements ILiteracyPlayerLoadHelper, CtLiteracyCardDeal.CtCardDealListener {

    private final FragmentActivity activity;
    private final CtLiteracyClassDetailViewModel viewModel;
    private final PlayHelper playHelper;
    private final CtLiteracyWrapperPlayerStateUiHelper stateUiHelper;
    /**
     * Keys have the form test_id + "@" + time_point, so each question point opens at most once per
     * chapter, even when playback passes the same second again.
     */
    private final Set<String> askedQuestions = new HashSet<>();
    private CtLiteracyCoursePresentationView presentationView;
    private CtLiteracyDetailHeadReturnData headReturnData;
    private CtLiteracyCardDeal cardDeal;
    /**
     * Sections of the current chapter. The list stays null until the first section-list result
     * arrives, and each later result replaces it.
     */
    private List<CtLiteracyPlanSectionItemEntity> sections;
    /**
     * Position of the playing section in sections, with 0 as the default.
     */
    private int sectionIndex;

    /**
     * All four observers are bound to the activity's lifecycle. Results and errors are delivered
     * only while it is active, and the observers are removed when it is destroyed.
     */
    public PlayerControlHelper(FragmentActivity activity, CtLiteracyClassDetailViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.playHelper = new PlayHelper(activity, this);
        this.stateUiHelper = new CtLiteracyWrapperPlayerStateUiHelper(this);
        // A retry tapped in the player's error view is passed to the state helper, which turns it
        // into one of the stateOf…HandRetry callbacks below.
        playHelper.setVideoPlayerCallBack(new PlayHelper.IVideoPlayerCallBack() {
            @Override
            public void handRetry() {
                stateUiHelper.handRetry();
            }
        });
        viewModel.sectionsDetailReturnData.observe(activity, new Observer<CtLiteracyChapterSectionsDetailReturnData>() {
            @Override
            public void onChanged(CtLiteracyChapterSectionsDetailReturnData data) {
                onSections(data);
            }
        });
        viewModel.sectionsDetailError.observe(activity, new Observer<CtPageError>() {
            @Override
            public void onChanged(CtPageError error) {
                stateUiHelper.handResultError();
            }
        });
        viewModel.sectionPlayUrl.observe(activity, new Observer<String>() {
            @Override
            public void onChanged(String json) {
                onSectionPlay(json);
            }
        });
        viewModel.sectionPlayError.observe(activity, new Observer<CtPageError>() {
            @Override
            public void onChanged(CtPageError error) {
                stateUiHelper.handResultError();
            }
        });
    }

    /**
     * The activity calls this right after constructing the helper.
     */
    public void init() {
        playHelper.init();
    }

    public PlayHelper getPlayHelper() {
        return playHelper;
    }

    /** The page's detail arrived: the chapter list shows it and starts on the router's chapter. */
    public void onDetailLoaded(CtLiteracyDetailHeadReturnData data, CtLiteracyCoursePresentationView view, String courseId, String courseType, String stuCouId) {
        headReturnData = data;
        presentationView = view;
        // The old tracker is destroyed before it is replaced, so reloading the detail does not
        // leave two CtLiteracyCardDeal instances reacting to progress.
        if (cardDeal != null) {
            cardDeal.destroy();
        }
        cardDeal = new CtLiteracyCardDeal(activity, this, data);
        cardDeal.setCourseIdAndType(courseId, courseType, stuCouId);
        cardDeal.setCardDealListener(this);
        view.setPlayerControlHelper(this);
        view.setCourseIdAndType(courseId, courseType);
        view.fileData(viewModel.getCurPlanId(), data);
    }

    public String getCurPlanId() {
        return viewModel.getCurPlanId();
    }

    /** Plays the chapter id: its section list is loaded, then its first section played. */
    public void changePlan(String id) {
        // The playback record is saved while the old chapter is still loaded, and only then is the
        // player stopped. The plan id is switched before the new section-list load starts. A retry
        // of the section list reloads whichever id is current.
        playHelper.saveCurPlayRecord();
        playHelper.stopPlayer();
        viewModel.changeCurPlanId(id);
        // Cleared so that question points of the new chapter, or of the same chapter replayed, can
        // open again.
        askedQuestions.clear();
        stateUiHelper.switchUiHelperByState(CtLiteracyWrapperPlayerStateUiHelper.STATE_SECTION_LIST);
        stateUiHelper.handLoad();
        viewModel.loadChapterSectionListDetail();
    }

    /** The router's chapter isn't in the list: the list's first chapter is played. */
    public void handFirstNotFindPlan() {
        // Before onDetailLoaded, or when the detail has no chapter info, there is nothing to fall
        // back to. An empty chapter list also leaves the player as it is.
        if (headReturnData == null || headReturnData.getChapterInfo() == null) {
            return;
        }
        List<CtLiteracyChapterDetailEntity> list = headReturnData.getChapterInfo().getList();
        if (list != null && !list.isEmpty()) {
            changePlan(list.get(0).getId());
        }
    }

    /**
     * Stays true until a section-list result chooses a later section, because sectionIndex
     * defaults to 0.
     */
    public boolean isFirstSection() {
        return sectionIndex == 0;
    }

    public boolean isLand() {
        return playHelper.isLandScape();
    }

    public void banCanChangeOrientation() {
        playHelper.banCanChangeOrientation();
    }

    public void resetCanChangeOrientation() {
        playHelper.resetCanChangeOrientation();
    }

    /**
     * At the second of a question point not asked yet, pauses the video and opens the question's
     * interactive page; true when a question was opened.
     */
    public boolean checkGoToQuestion(int currentSecond, int durationSecond) {
        // Returns false before any section list has arrived.
        if (sections == null || sectionIndex >= sections.size()) {
            return false;
        }
        List<CtLiteracyVideoQuestionEntity> questions = sections.get(sectionIndex).videoQuestionEntityList;
        if (questions == null) {
            return false;
        }
        for (CtLiteracyVideoQuestionEntity question : questions) {
            if (question.time_point == currentSecond && !TextUtils.isEmpty(question.interactiveH5)
                    && askedQuestions.add(question.test_id + "@" + question.time_point)) {
                playHelper.pausePlayer();
                Bundle bundle = new Bundle();
                bundle.putString("url", question.interactiveH5);
                EvriRexRouter.startModule(activity, "/module/Browser", bundle);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing until onDetailLoaded has set the tracker and the view. Progress is credited to
     * whichever chapter the presentation view currently reports, not to the plan id.
     */
    public void checkPunchAndGraduation(long currentPosition, long duration) {
        if (cardDeal == null || presentationView == null) {
            return;
        }
        CtLiteracyChapterDetailEntity current = presentationView.getCurChapterEntity();
        if (current != null) {
            cardDeal.progressDeal(currentPosition, duration, current);
        }
    }

    /**
     * If no section id equals currentSectionId, playback starts at the first section. The loop
     * never breaks, so when ids repeat, the last match wins.
     */
    private void onSections(CtLiteracyChapterSectionsDetailReturnData data) {
        stateUiHelper.handResultSuccess();
        sections = data.chapterSectionItemEntityList;
        sectionIndex = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (TextUtils.equals(sections.get(i).id, data.currentSectionId)) {
                sectionIndex = i;
            }
        }
        playSection();
    }

    /**
     * The state is switched to section play before the load starts, so the section-play callbacks
     * below handle this load's outcome.
     */
    private void playSection() {
        CtLiteracyPlanSectionItemEntity section = sections.get(sectionIndex);
        stateUiHelper.switchUiHelperByState(CtLiteracyWrapperPlayerStateUiHelper.STATE_SECTION_PLAY);
        stateUiHelper.handLoad();
        viewModel.loadChapterSectionPlay(section.studyUrl);
    }

    /**
     * Parses the play answer. Invalid JSON, or a missing or empty "videoUrl" (optString returns ""
     * when the key is absent), shows the error state. The title falls back to the section name
     * when "videoName" is absent, and to "" when no section list has arrived. For example,
     * {"videoUrl":"a.mp4"} for a section named "Lesson 1" plays a.mp4 titled "Lesson 1".
     */
    private void onSectionPlay(String json) {
        CtLiteracyPlanSectionItemEntity section = sections == null ? null : sections.get(sectionIndex);
        JSONObject play;
        try {
            play = new JSONObject(json);
        } catch (Exception e) {
            stateUiHelper.handResultError();
            return;
        }
        String url = play.optString("videoUrl");
        if (TextUtils.isEmpty(url)) {
            stateUiHelper.handResultError();
            return;
        }
        stateUiHelper.handResultSuccess();
        playHelper.setPlayParams(url, play.optString("videoName", section == null ? "" : section.name));
        // Question markers are set up only when a section is known, before playNewVideo starts the
        // video.
        if (section != null) {
            playHelper.initControllerByQuestion(section, section.videoQuestionEntityList);
        }
        playHelper.playNewVideo();
    }

    // ---------------------------------------------------------------- load states of the player

    @Override
    public void stateOfInitHandLoad() {
        // The three states (init, section list, section play) all map load, success and error to
        // the same player views. Only their retries differ.
        playHelper.handLoading();
    }

    @Override
    public void stateOfInitHandResultSuccess() {
        playHelper.handContent();
    }

    @Override
    public void stateOfInitHandResultError() {
        playHelper.handError();
    }

    @Override
    public void stateOfInitHandRetry() {
        // An init retry restarts from the first chapter of the list.
        handFirstNotFindPlan();
    }

    @Override
    public void stateOfSectionListHandLoad() {
        playHelper.handLoading();
    }

    @Override
    public void stateOfSectionListHandResultSuccess() {
        playHelper.handContent();
    }

    @Override
    public void stateOfSectionListHandResultError() {
        playHelper.handError();
    }

    @Override
    public void stateOfSectionListHandRetry() {
        // Reloads the sections of the chapter that is current now.
        changePlan(viewModel.getCurPlanId());
    }

    @Override
    public void stateOfSectionPlayHandLoad() {
        playHelper.handLoading();
    }

    @Override
    public void stateOfSectionPlayHandResultSuccess() {
        playHelper.handContent();
    }

    @Override
    public void stateOfSectionPlayHandResultError() {
        playHelper.handError();
    }

    @Override
    public void stateOfSectionPlayHandRetry() {
        // Replays the current section, but only once a section list exists.
        if (sections != null) {
            playSection();
        }
    }

    // ---------------------------------------------------------------- punch and graduation

    @Override
    public void showPopWindow(int curChapterIndex) {
        // Forwarded only after onDetailLoaded has stored the view.
        if (presentationView != null) {
            presentationView.showPopWindow(false, curChapterIndex);
        }
    }

    @Override
    public void refreshAdapterData() {
        // Redraws the chapter list from the detail data stored by onDetailLoaded.
        if (presentationView != null && headReturnData != null && headReturnData.getChapterInfo() != null) {
            presentationView.refreshData(headReturnData.getChapterInfo());
        }
    }

    @Override
    public void switchNext(boolean isCertificate, boolean nextChapter, boolean isNext) {
        if (presentationView != null) {
            presentationView.switchNext(isCertificate, nextChapter, isNext);
        }
    }

    /**
     * The punch tracker is destroyed before the player is released.
     */
    public void onDestroy() {
        if (cardDeal != null) {
            cardDeal.destroy();
        }
        playHelper.onPagerDestroy();
    }
}
