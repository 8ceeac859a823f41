/*
 * Shows a native answer panel for courseware questions inside a live-room plugin view and passes
 * the student's answers to a QuestionNativeAnswerListener. The constructor stores the page list
 * and chooses a view region. It registers for "media_control_bar" events and builds the board, a
 * pager that cannot be swiped and a switch/submit button bar. createView fills the pager with
 * choice or fill-blank answer views and stores each one in a map keyed by page index; updateIndex
 * later moves the pager. Each switch, submit or forced submit reads the answer from the map entry
 * at currentIndex and sends it with an action code. The container margins follow the "ppt" anchor
 * rect and are recomputed when a "video_full" event arrives.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.QuestionInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.KeyboardListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionNativeAnswer;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionNativeAnswerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionSwitchListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.adapter.MyPagerAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuestionNativeAnswerView extends BaseLivePluginView {
    protected Context mContext;

    protected RelativeLayout rlCourseControl;

    private CustomViewPager questionAnswerViewpager;
    private RelativeLayout questionSwitchAnswerButtonLayout;

    private ViewSizeEntity viewSizeEntity;
    private List<CourseWarePageEntity.PageListBean> pageListBeanList;

    /**
     * Keys are the page index i from the createView loop, not the pager position. A later
     * createView overwrites entries with the same key and leaves other keys in place; only
     * onDestroy clears the map.
     */
    private Map<Integer, QuestionNativeAnswer> questionNativeAnswerMap = new HashMap<>();

    private QuestionAnswerBoardView questionAnswerBoardView;
    private IQuestionSwitchAnswer questionSwitchAnswerView;

    private QuestionNativeAnswerListener questionNativeAnswerListener;
    private QuestionAnswerListener questionAnswerListener;
    private KeyboardListener keyboardListener;
    /**
     * 题目数
     */
    private int totalCount;
    protected String interactId;
    /**
     * Selects which map entry getUserAnswer reads. Only createView and updateIndex set it; the
     * switch callbacks do not change it.
     */
    private int currentIndex;

    //是否是回放
    private boolean isPlayBack;
    //H5是否更新分页的数据
    private boolean isH5LoadPage;
    private DLLoggerToDebug mLogtf;
    protected LiveViewRegion liveViewRegion;
    /**
     * Read by subclass overrides of initVIewRegion, so it must be set before that call. The first
     * constructor leaves it false.
     */
    private boolean fullScreen = false;
    private View rootView;
    private ILiveRoomProvider liveRoomProvider;

    public QuestionNativeAnswerView(BaseLivePluginDriver pluginDriver, ILiveRoomProvider liveRoomProvider,
                                    List<CourseWarePageEntity.PageListBean> pageListBeanList, ViewSizeEntity viewSizeEntity, boolean isH5LoadPage,
                                    String interactId, DLLoggerToDebug mLogtf) {
        // pageListBeanList must be non-null because size() is called on it. totalCount is fixed
        // here and is not updated if the list changes later.
        super(liveRoomProvider.getWeakRefContext().get());
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        this.pageListBeanList = pageListBeanList;

        this.totalCount = pageListBeanList.size();
        this.viewSizeEntity = viewSizeEntity;
        this.isPlayBack = liveRoomProvider.getDataStorage().isPlayback();
        this.isH5LoadPage = isH5LoadPage;
        this.interactId = interactId;
        this.mLogtf = mLogtf;
        this.liveRoomProvider = liveRoomProvider;

        // initVIewRegion is overridable and runs from this constructor, before any subclass field
        // initializers. Overrides may only use state assigned above, such as pageListBeanList and
        // fullScreen. initView reads the region it returns when computing the first margins.
        liveViewRegion = initVIewRegion();
        // The observer reacts only to the "video_full" operation and re-lays out the container.
        PluginEventBus.register(pluginDriver, "media_control_bar", new QuestionAnswerInputView());

        initView();
    }

    public QuestionNativeAnswerView(BaseLivePluginDriver pluginDriver, ILiveRoomProvider liveRoomProvider,
                                    List<CourseWarePageEntity.PageListBean> pageListBeanList, ViewSizeEntity viewSizeEntity, boolean isH5LoadPage,
                                    String interactId, DLLoggerToDebug mLogtf, boolean fullScreen) {
        super(liveRoomProvider.getWeakRefContext().get());
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        this.pageListBeanList = pageListBeanList;

        this.totalCount = pageListBeanList.size();
        this.viewSizeEntity = viewSizeEntity;
        this.isPlayBack = liveRoomProvider.getDataStorage().isPlayback();
        this.isH5LoadPage = isH5LoadPage;
        this.interactId = interactId;
        this.mLogtf = mLogtf;
        this.liveRoomProvider = liveRoomProvider;
        this.fullScreen = fullScreen;
        // fullScreen is assigned before initVIewRegion, so subclass overrides can branch on
        // isFullScreen().
        liveViewRegion = initVIewRegion();
        PluginEventBus.register(pluginDriver, "media_control_bar", new QuestionAnswerInputView());

        initView();
    }

    protected LiveViewRegion initVIewRegion() {
        return new LiveViewRegion("live_video");
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public List<CourseWarePageEntity.PageListBean> getPageListBeanList() {
        return pageListBeanList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_livevideo_h5_future_courseware_native2;
    }

    private void initView() {
        // rlCourseControl comes from the layout named by getLayoutId. The board root is added to
        // it at the end of this method.
        rlCourseControl = getInflateView().findViewById(R.id.rl_livevideo_new_course_control);
        questionAnswerBoardView = getQuestionAnswerBoardView();
        rootView = questionAnswerBoardView.initView();
        //初始化提交答案布局
        View questionAnswerButtonLayout = LayoutInflater.from(mContext).inflate(R.layout.live_business_question_submit_answer_button_new, null, false);
        questionAnswerViewpager = questionAnswerButtonLayout.findViewById(R.id.vp_live_business_question_answer_viewpager);
        // Swiping is turned off, so the page changes only through updateIndex.
        questionAnswerViewpager.setPagingEnabled(false);
        questionSwitchAnswerButtonLayout = questionAnswerButtonLayout.findViewById(R.id.ll_live_business_question_answer_button_layout);
        questionSwitchAnswerView = getQuestionSwitchAnswerView();
        questionSwitchAnswerButtonLayout.addView(questionSwitchAnswerView.initView());

        // The pager and button bar go inside the board, and the board root goes into
        // rlCourseControl.
        questionAnswerBoardView.addQuestionSubmitView(questionAnswerButtonLayout);
        mLogtf.d("答题器 答题View添加到底板view成功 mInteractId: " + interactId);

        rlCourseControl.addView(rootView);

        // Must run before createView, because initChooseView and initWriteBlankView capture
        // questionAnswerListener, which is created in initListener.
        initListener();

        // The first layout always uses the non-full margins.
        setViewLayoutParams(false);
    }

    protected QuestionAnswerBoardView getQuestionAnswerBoardView() {
        return new QuestionQualityAnswerBoardView(mContext, this::hideInputMode);
    }

    protected IQuestionSwitchAnswer getQuestionSwitchAnswerView() {
        return new QuestionSwitchWordAnswerView(mContext);
    }

    /**
     * Action codes sent to the listener are 1 for previous, 2 for next and 3 for submit;
     * submitDataForce sends 4. The answer is null when no view is stored for currentIndex.
     */
    public void initListener() {
        questionSwitchAnswerView.setTotalCount(totalCount);
        questionSwitchAnswerView.setSwitchButtonVisible();
        questionSwitchAnswerView.setQuestionSwitchListener(new QuestionSwitchListener() {
            @Override
            public void switchPreQuestion() {
                mLogtf.d("答题器 切换上一题 mInteractId: " + interactId);
                JSONObject jsonObject = getUserAnswer();
                if (questionNativeAnswerListener != null) {
                    questionNativeAnswerListener.getQuestionAnswer(1, jsonObject);
                }
            }

            @Override
            public void switchNextQuestion() {
                mLogtf.d("答题器 切换下一题 mInteractId: " + interactId);
                JSONObject jsonObject = getUserAnswer();
                if (questionNativeAnswerListener != null) {
                    questionNativeAnswerListener.getQuestionAnswer(2, jsonObject);
                }
            }

            @Override
            public void submit() {
                mLogtf.d("答题器 点击提交 mInteractId: " + interactId);
                JSONObject jsonObject = getUserAnswer();
                if (questionNativeAnswerListener != null) {
                    questionNativeAnswerListener.getQuestionAnswer(3, jsonObject);
                }
            }
        });

        // Passed only to answer views when totalCount is 1, so those views can enable or disable
        // the submit button.
        questionAnswerListener = isEnable -> {
            questionSwitchAnswerView.setQuestionAnswerSubmitButtonEnable(isEnable);
        };
    }

    private class QuestionAnswerInputView implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("video_full".equals(pluginEventData.getOperation())) {
                boolean full = pluginEventData.getBoolean("video_full");
                // The new margins are applied on the main handler after a 200 ms delay, not inside
                // the event callback.
                LiveMainHandler.postDelayed(() -> setViewLayoutParams(full), 200);
            }
        }
    }

    private void setViewLayoutParams(boolean full) {
        // Example: video rect left 0, right 1920, bottom 1080 and ppt rect left 240, right 1680,
        // bottom 1000 give leftMargin 240, rightMargin 240 and bottomMargin 80. In full mode all
        // three margins are 0.
        Rect videoRectF = liveRoomProvider.getAnchorPointViewRect(liveViewRegion.getRegion());
        Rect pptRectF = liveRoomProvider.getAnchorPointViewRect("ppt");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = full ? 0 : pptRectF.left - videoRectF.left;
        // The right margin is 0 for an H5-loaded page whose first ratio is not 4:3. get(0) is
        // reached only when not full and isH5LoadPage is true, so an empty page list throws
        // IndexOutOfBoundsException there.
        layoutParams.rightMargin = full ? 0 : isH5LoadPage && !BusinessLiveUtil.isCourseSize4_3(pageListBeanList.get(0).getRatio()) ? 0 : videoRectF.right - pptRectF.right;
        layoutParams.bottomMargin = full ? 0 : (videoRectF.bottom - pptRectF.bottom);
        rlCourseControl.setLayoutParams(layoutParams);
    }

    /**
     * Builds pages from showCoursePageEntity, not from the list given to the constructor. Answer
     * type 2 gives a choice view and type 3 a fill-blank view; other types add nothing.
     */
    public void createView(int currentIndex, CourseWarePageEntity showCoursePageEntity, boolean isAddInteractList) {
        this.currentIndex = currentIndex;
        mLogtf.d("答题器 开始创建答题View mInteractId: " + interactId);
        List<View> viewList = new ArrayList<>();
        List<CourseWarePageEntity.PageListBean> pageListBeans = showCoursePageEntity.getPageList();
        for (int i = 0; i < pageListBeans.size(); i++) {
            CourseWarePageEntity.PageListBean pageListBean = pageListBeans.get(i);
            List<QuestionInfo> questionInfoList = pageListBean.getInteractList();
            // With isAddInteractList, a page contributes a view only for each question whose id
            // equals the dot id, so a page can add zero or several views. Otherwise only the first
            // question is used, and an empty interact list throws.
            if (isAddInteractList) {
                for (int j = 0; j < questionInfoList.size(); j++) {
                    QuestionInfo questionInfo = questionInfoList.get(j);
                    if (questionInfo.getId() == showCoursePageEntity.getDotId()) {
                        if (questionInfo.getAnswerType() == 2) {
                            viewList.add(initChooseView(i, questionInfo));
                        } else if (questionInfo.getAnswerType() == 3) {
                            viewList.add(initWriteBlankView(i, questionInfo, pageListBean.getRatio()));
                        }
                    }
                }
            } else {
                QuestionInfo questionInfo = questionInfoList.get(0);
                if (questionInfo.getAnswerType() == 2) {
                    viewList.add(initChooseView(i, questionInfo));
                } else if (questionInfo.getAnswerType() == 3) {
                    viewList.add(initWriteBlankView(i, questionInfo, pageListBean.getRatio()));
                }
            }
        }
        // Each call replaces the pager adapter with a new one holding only the views built here.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(viewList);
        questionAnswerViewpager.setAdapter(myPagerAdapter);
        questionSwitchAnswerView.updateQuestionAnswerNum(currentIndex);
        questionSwitchAnswerView.setViewEnable();
        mLogtf.d("答题器 更新答题器状态 mInteractId: " + interactId);
    }

    /**
     * Hides the soft keyboard when the target page holds a choice question. It then jumps to the
     * page without animation and refreshes the switch bar.
     */
    public void updateIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        QuestionNativeAnswer questionNativeAnswer = questionNativeAnswerMap.get(currentIndex);
        if (questionNativeAnswer != null && questionNativeAnswer.isChooseQuestion()) {
            hideInputMode();
        }
        questionAnswerViewpager.setCurrentItem(currentIndex, false);
        questionSwitchAnswerView.updateQuestionAnswerNum(currentIndex);
        questionSwitchAnswerView.setViewEnable();

        mLogtf.d("答题器 更新试题及答题器状态 mInteractId: " + interactId + " ，currentIndex：" + currentIndex);
    }

    /**
     * Sends the current answer with action code 4. It goes through the same listener as the
     * buttons but skips the switch bar.
     */
    public void submitDataForce() {
        JSONObject jsonObject = getUserAnswer();
        if (questionNativeAnswerListener != null) {
            questionNativeAnswerListener.getQuestionAnswer(4, jsonObject);
        }
    }

    private JSONObject getUserAnswer() {
        QuestionNativeAnswer questionNativeAnswer = questionNativeAnswerMap.get(currentIndex);
        if (questionNativeAnswer == null) {
            return null;
        } else {
            return questionNativeAnswer.getAnswer();
        }
    }

    /**
     * The currentIndex parameter shadows the field and is only the map key. The currentIndex field
     * is left unchanged.
     */
    public View initChooseView(int currentIndex, QuestionInfo questionInfo) {
        QuestionChooseAnswerView questionChooseAnswerView = new QuestionChooseAnswerView(mContext, questionInfo, viewSizeEntity, mLogtf);
        // The submit-enable listener is attached only when the set has exactly one question.
        if (totalCount == 1) {
            questionChooseAnswerView.setQuestionAnswerListener(questionAnswerListener);
        }
        mLogtf.d("答题器 创建选择题View成功 mInteractId: " + interactId + " ，currentIndex：" + currentIndex);
        questionNativeAnswerMap.put(currentIndex, questionChooseAnswerView);
        return questionChooseAnswerView.initView();
    }

    public View initWriteBlankView(int currentIndex, QuestionInfo questionInfo, String ratio) {
        // The fill-blank view receives the board's keyboard panel layout so it can work with the
        // soft keyboard.
        QuestionWriteBlankAnswerView questionWriteBlankAnswerView = new QuestionWriteBlankAnswerView(mContext, questionInfo, viewSizeEntity, isPlayBack, questionAnswerBoardView.getKPSwitchFSPanelLinearLayout(), isH5LoadPage, ratio, mLogtf, liveRoomProvider);
        if (totalCount == 1) {
            questionWriteBlankAnswerView.setQuestionAnswerListener(questionAnswerListener);
        }
        mLogtf.d("答题器 创建填空题View成功 mInteractId: " + interactId + " ，currentIndex：" + currentIndex);
        questionWriteBlankAnswerView.setKeyboardListener(keyboardListener);
        questionNativeAnswerMap.put(currentIndex, questionWriteBlankAnswerView);
        return questionWriteBlankAnswerView.initView();
    }

    /**
     * Casts mContext to Activity, so a non-Activity context throws ClassCastException. Nothing
     * happens when no view has focus.
     */
    public void hideInputMode() {
        Activity activity = (Activity) mContext;
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public void setQuestionNativeAnswerListener(QuestionNativeAnswerListener questionNativeAnswerListener) {
        this.questionNativeAnswerListener = questionNativeAnswerListener;
    }

    /**
     * Removes only the board root and hides the container. The answer views in the map are not
     * released here.
     */
    public void removeRootView() {
        if (rlCourseControl != null && rootView != null) {
            rlCourseControl.removeView(rootView);
            rlCourseControl.setVisibility(View.GONE);
        }
    }

    public LiveViewRegion getLiveViewRegion() {
        return liveViewRegion;
    }

    /**
     * Calls onDestroy on each stored answer view before clearing the map.
     */
    public void onDestroy() {
        if (questionNativeAnswerMap != null && !questionNativeAnswerMap.isEmpty()) {
            for (Map.Entry<Integer, QuestionNativeAnswer> entry : questionNativeAnswerMap.entrySet()) {
                entry.getValue().onDestroy();
            }
            questionNativeAnswerMap.clear();
        }

    }
}
