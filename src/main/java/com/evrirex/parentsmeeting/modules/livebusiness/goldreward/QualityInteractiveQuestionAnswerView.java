/*
 * Shows the answers to an interactive question set one page at a time, with previous/next buttons,
 * a page counter and an optional PK-progress step on the last page. The constructor parses the
 * "pageResults" JSON into a list and builds a pageId-to-index map. createView inflates the layout,
 * wires the list and buttons, and shows the current page. Each page change refills the adapter and
 * posts a delayed line count. That count sets the scrollbar and bottom shadow, resizes the board
 * and moves the host to the same index through SwitchQuestionAnswer. currentIndex and line are
 * shared by the click handlers, the scroll listener and the posted runnable, all on the main
 * thread.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.adapter.LiveInteractiveQuestionAnswerAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.entity.QuestionAnswerResult;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.entity.QuestionAnswerResultItem;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 增强版查看答案界面
 */
public class QualityInteractiveQuestionAnswerView implements IInteractiveQuestionAnswer {
    private static final String TAG = "InteractiveQuestionAnswerView";
    /**
     * 答案不为空
     */
    private List<QuestionAnswerResult> questionAnswerResultList;
    /**
     * 业务ID
     */
    private String interactId;
    /**
     * 根view
     */
    private View questionAnswerView;
    /**
     * 查看答案布局最外层
     */
    private RelativeLayout rl_live_business_question_answer_board_root;
    /**
     * 答案和题目展示列表
     */
    private RecyclerView questionAnswerRecyclerView;
    /**
     * 答案和题目适配器
     */
    private LiveInteractiveQuestionAnswerAdapter liveInteractiveQuestionAnswerAdapter;
    /**
     * 查看答案布局页码显示
     */
    private TextView tvQuestionAnswerNum;
    /**
     * 上一题
     */
    private Button btQuestionAnswerPre;
    /**
     * 下一题/PK
     */
    private Button btQuestionAnswerNext;
    /**
     * pk进度条打开
     */
    private boolean isShowRankListView;
    /**
     * 查看答案布局底部背景
     */
    private ImageView ivQuestionAnswerBottomBg;
    /**
     * 活动上下文
     */
    private Context mContext;
    /**
     * 上下文代理接口
     */
    private ILiveRoomProvider liveRoomProvider;
    /**
     * 当前展示的题目页码
     */
    private int currentIndex = 0;
    /**
     * Created once and reused for every page; reposting the same instance lets destroy cancel any
     * pending count with a single removeCallbacks.
     */
    private LineCountRunnable getLineCountRunnable;
    /**
     * 页码(上下题切换) 跟 题目 pageId 的关系
     * key pageId
     * value 答案下标
     */
    private Map<Integer, Integer> questionPageIdMap = new HashMap<>();

    /**
     * Runs the line-count runnable on the main thread, so it shares currentIndex and line with the
     * click handlers without extra synchronisation.
     */
    private Handler mainHandler;
    private int[] isRightIcon = {R.drawable.live_business_question_answer_primary_error,
            R.drawable.live_business_question_answer_primary_right,
            R.drawable.live_business_question_answer_primary_error};
    private DLLoggerToDebug mLogtf;
    /**
     * Total text lines of the current page, reset to 0 on each page change and filled in by
     * LineCountRunnable; the scroll listener and showOrHideQuestionAnswerBg read it.
     */
    int line;
    /**
     * button 父布局
     */
    private LinearLayout llAnswerButtonLayout;

    /**
     * 切换当前页面接口
     */
    private SwitchQuestionAnswer switchQuestionAnswer;

    /**
     * parseData must run before putQuestionAnswerPageIdMap, because the map is built from the
     * parsed list. parseData never returns null, so later code can call size() on the list without
     * a check. logtf must be non-null whenever interactId is non-empty.
     */
    public QualityInteractiveQuestionAnswerView(
            ILiveRoomProvider liveRoomProvider, JSONObject jsonObject, boolean isShowRankListView, SwitchQuestionAnswer switchQuestionAnswer,String interactId,DLLoggerToDebug logtf) {
        mainHandler = LiveMainHandler.createMainHandler();
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        this.liveRoomProvider = liveRoomProvider;
        this.questionAnswerResultList = parseData(jsonObject);
        this.switchQuestionAnswer = switchQuestionAnswer;
        this.isShowRankListView = isShowRankListView;
        mLogtf = logtf;
        if(!TextUtils.isEmpty(interactId)){
            logtf.addCommon("interactId", interactId);
        }
        this.interactId = interactId;
        putQuestionAnswerPageIdMap();
    }

    private View initView() {
        // Inflated with a null parent, so the root's layout params stay unset until
        // setMarginTopBottom creates or replaces them.
        questionAnswerView = LayoutInflater.from(mContext).inflate(R.layout.live_business_quality_interactive_question_answer_layout, null);
        rl_live_business_question_answer_board_root = questionAnswerView.findViewById(R.id.rl_live_business_question_answer_board_root);
        questionAnswerRecyclerView = questionAnswerView.findViewById(R.id.recy_live_business_question_answer_list);
        ivQuestionAnswerBottomBg = questionAnswerView.findViewById(R.id.iv_live_business_question_answer_bottom_bg);
        tvQuestionAnswerNum = questionAnswerView.findViewById(R.id.tv_live_business_question_answer_number);
        btQuestionAnswerPre = questionAnswerView.findViewById(R.id.bt_live_business_new_answer_pre);
        btQuestionAnswerNext = questionAnswerView.findViewById(R.id.bt_live_business_new_answer_next);
        llAnswerButtonLayout = questionAnswerView.findViewById(R.id.ll_live_business_question_answer_button_layout);
        ivQuestionAnswerBottomBg.setImageResource(R.drawable.live_business_question_answer_list_bottom_bg);
        return questionAnswerView;
    }

    @Override
    public View createView() {
        // The layout is inflated only once. The list setup and the listeners below still run on
        // every call, and each call makes a new adapter.
        if (questionAnswerView == null) {
            questionAnswerView = initView();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        questionAnswerRecyclerView.setLayoutManager(linearLayoutManager);
        liveInteractiveQuestionAnswerAdapter = new LiveInteractiveQuestionAnswerAdapter();
        questionAnswerRecyclerView.setAdapter(liveInteractiveQuestionAnswerAdapter);
        questionAnswerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Below 4 lines the shadow is left as showOrHideQuestionAnswerBg set it. With 4
                // lines that method hid it, but scrolling can still show it here.
                if (line < 4) {
                    return;
                }
                //控制在只有在4行及以上时，答案列表滑到最顶部才显示阴影
                if (!questionAnswerRecyclerView.canScrollVertically(-1) && ivQuestionAnswerBottomBg.getVisibility() == View.GONE) {
                    //滑到顶部
                    ivQuestionAnswerBottomBg.setVisibility(View.VISIBLE);
                }
                // canScrollVertically(1) is false at the bottom, so the shadow hides once the last
                // row is reached. canScrollVertically(-1) is false at the top, which shows it
                // again.
                if (!questionAnswerRecyclerView.canScrollVertically(1) && ivQuestionAnswerBottomBg.getVisibility() == View.VISIBLE) {
                    //滑到底部
                    ivQuestionAnswerBottomBg.setVisibility(View.GONE);
                }

            }
        });
        Loger.d(TAG, "是否显示排行榜： " + isShowRankListView);
        // Fills the first page and posts the line count before the button states below are set.
        addQuestionAnswer(currentIndex);
        if (isShowRankListView) {//显示排行榜
            // With PK and a single page there is nothing to page through, so only the next button
            // stays, labelled as the PK entry.
            if (questionAnswerResultList.size() == 1) {//只有一个答题器
                btQuestionAnswerPre.setVisibility(View.GONE);
                btQuestionAnswerNext.setText("PK进度");
            } else { //不只一个答题器
                btQuestionAnswerPre.setEnabled(false);
                btQuestionAnswerPre.setVisibility(View.VISIBLE);
                btQuestionAnswerNext.setEnabled(true);
                btQuestionAnswerNext.setVisibility(View.VISIBLE);
            }
        } else {// 不显示排行榜
            if (questionAnswerResultList.size() == 1) {//只有一个答题器
                // Without PK a single page needs no navigation, so the whole button row is hidden.
                llAnswerButtonLayout.setVisibility(View.GONE);
            } else {//不只一个答题器
                //第一次展示，pre置灰
                btQuestionAnswerPre.setEnabled(false);
                btQuestionAnswerNext.setEnabled(true);
                btQuestionAnswerPre.setVisibility(View.VISIBLE);
                btQuestionAnswerNext.setVisibility(View.VISIBLE);
            }
        }
        // The "n/total" counter only shows when there is more than one page.
        if (questionAnswerResultList.size() > 1) {
            tvQuestionAnswerNum.setVisibility(View.VISIBLE);
            updateQuestionAnswerNum(currentIndex);
        } else {
            tvQuestionAnswerNum.setVisibility(View.GONE);
        }
        btQuestionAnswerPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After destroy clears switchQuestionAnswer, clicks on buttons still on screen do
                // nothing.
                if (switchQuestionAnswer == null) {
                    return;
                }
                //切换题目，页码改变， 展示逻辑改变
                preQuestion();
                updateQuestionAnswerNum(currentIndex);
                //切换到上一题，按钮文字改回下一页
                btQuestionAnswerNext.setText("下一页");
                btQuestionAnswerPre.setEnabled(checkEnablePreButton());
                btQuestionAnswerNext.setEnabled(checkEnableNextButton());
                mLogtf.d("互动题查看答案，点击上一页按钮 currentIndex: " + currentIndex);
            }
        });
        btQuestionAnswerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchQuestionAnswer == null) {
                    return;
                }
                //如果是PK逻辑，切换页码数已是最后一页，点击之后则跳转PK进度
                if (isShowRankListView && isLastQuestion()) {
                    switchQuestionAnswer.showGoneRankingListView(true);
                    btQuestionAnswerPre.setEnabled(true);
                    if (questionAnswerResultList.size() > 1) {
                        btQuestionAnswerNext.setText("下一页");
                    }
                    controlClassPkingPager(true);
                } else {
                    //点击下一题
                    nextQuestion();
                    updateQuestionAnswerNum(currentIndex);
                    btQuestionAnswerPre.setEnabled(checkEnablePreButton());
                    btQuestionAnswerNext.setEnabled(checkEnableNextButton());
                    btQuestionAnswerNext.setText("下一页");
                    //先点击上一页，然后PK进度展开，切换到下一页，应该按钮文字改回pk进度
                    if (isShowRankListView) {
                        // Example with 3 pages: moving from index 1 to index 2 makes 2 == 3 - 1,
                        // so the label becomes the PK entry again.
                        if (questionAnswerResultList.size() > 1 && currentIndex == questionAnswerResultList.size() - 1) {
                            //不只一个答题器，当前是最后一个答题器，“下一页”应显示为“PK进度”
                            btQuestionAnswerNext.setText("PK进度");
                        }
                    }
                }
                mLogtf.d("互动题查看答案，点击下一页按钮 currentIndex: " + currentIndex);

            }
        });

        mLogtf.d("创建查看答案view成功");
        return questionAnswerView;
    }

    /**
     * 显示班级PKing状态
     *
     * @param isShow
     */
    private void controlClassPkingPager(boolean isShow) {
        // Passes this class, the show flag and the interaction id to the bridge, which handles the
        // class PK state elsewhere.
        QuestionActionBridge.questionClassPKingPager(QualityInteractiveQuestionAnswerView.class, isShow, interactId);
    }

    private void addQuestionAnswer(int currentIndex) {
        //列表为空时不处理
        if (questionAnswerResultList == null || questionAnswerResultList.isEmpty()) {
            return;
        }
        // The caller must pass an index inside the list. preQuestion and nextQuestion clamp it,
        // and showQuestion only passes an index found in the list or 0.
        QuestionAnswerResult questionAnswerResult = questionAnswerResultList.get(currentIndex);
        if (questionAnswerResult == null) {
            return;
        }

        liveInteractiveQuestionAnswerAdapter.clear();
        liveInteractiveQuestionAnswerAdapter.addQuestionAnswer(questionAnswerResult);
        liveInteractiveQuestionAnswerAdapter.notifyDataSetChanged();
        // The line count must wait for the adapter's rows to be laid out, so it is posted rather
        // than computed here.
        getQuestionAnswerLine(questionAnswerResult.getList());
    }

    private void getQuestionAnswerLine(List<QuestionAnswerResultItem> list) {
        // Resetting here stops the scroll listener from using the previous page's count before the
        // posted runnable replaces it.
        line = 0;
        if (getLineCountRunnable == null) {
            getLineCountRunnable = new LineCountRunnable();
        }
        getLineCountRunnable.setQuestionAnswerResultItemList(list);
        // The 50 ms delay gives the RecyclerView a layout pass after notifyDataSetChanged. Before
        // that, findViewHolderForAdapterPosition returns null and those rows add no lines.
        mainHandler.postDelayed(getLineCountRunnable, 50);
    }

    /**
     * Sums the text lines of the laid-out rows, then resizes the board and tells the host to
     * switch to currentIndex. Host switching therefore happens after a delay, and only when the
     * count is non-zero.
     */
    private class LineCountRunnable implements Runnable {

        List<QuestionAnswerResultItem> questionAnswerResultItemList;

        public void setQuestionAnswerResultItemList(List<QuestionAnswerResultItem> questionAnswerResultItemList) {
            this.questionAnswerResultItemList = questionAnswerResultItemList;
        }

        @Override
        public void run() {
            // destroy nulls the list view, so a count that was already posted stops here.
            if (questionAnswerRecyclerView == null) {
                return;
            }
            for (int i = 0; i < questionAnswerResultItemList.size(); i++) {
                LiveInteractiveQuestionAnswerAdapter.ViewHolder viewHolder = (LiveInteractiveQuestionAnswerAdapter.ViewHolder)
                        questionAnswerRecyclerView.findViewHolderForAdapterPosition(i);
                // Rows that are off-screen or not laid out give a null holder and add nothing.
                if (viewHolder != null) {
                    line = line + viewHolder.getQuestionAnswerLayout().getLineCount();
                }
            }
            Loger.d(TAG, "实际行数：" + "lineCount: " + line);


            if (questionAnswerResultItemList.size() > 1) {
                // Each row takes at least one line, so with several rows the count is raised to
                // the row count. Example: 3 rows with no holder ready give 0, which becomes 3. A
                // single row with no holder stays at 0.
                line = Math.max(questionAnswerResultItemList.size(), line);
            }

            Loger.d(TAG, "实际行数：" + "修改之后 lineCount: " + line);
            // A zero count skips the scrollbar, shadow, resize and host switch for this page.
            if (line == 0) {
                return;
            }
            // Example: 5 lines enables the scrollbar and shows the shadow; exactly 4 lines leaves
            // both off.
            questionAnswerRecyclerView.setVerticalScrollBarEnabled(line > 4);
            showOrHideQuestionAnswerBg();
            if (switchQuestionAnswer != null) {
                switchQuestionAnswer.changeBoard(line);
                switchQuestionAnswer.switchQuestionByIndex(currentIndex);
                mLogtf.d("互动题查看答案 切换h5,currentIndex: " + currentIndex);
            }

        }
    }

    /**
     * 上一题
     */
    private void preQuestion() {
        // Clamped at 0, so a stray click on the first page just reloads the same page.
        if (currentIndex > 0) {
            currentIndex--;
        }
        addQuestionAnswer(currentIndex);
    }

    /**
     * 下一题
     */
    private void nextQuestion() {
        // Clamped at the last index. With an empty list the bound is -1, the index stays 0, and
        // addQuestionAnswer returns early.
        if (currentIndex < questionAnswerResultList.size() - 1) {
            currentIndex++;
        }
        addQuestionAnswer(currentIndex);
    }

    @Override
    public void showQuestion(int pageId) {
        mLogtf.d("查看答案 pageId：" + pageId);
        int index;
        // The map stores the last index for each pageId, so with duplicate pageIds this can differ
        // from the first match the fallback scan would find.
        Integer integeIndex = questionPageIdMap.get(pageId);

        if (integeIndex == null) {
            mLogtf.d("查看答案 获取答案为空 questionPageIdMap：" + JsonUtil.toJson(questionPageIdMap));
            index = -1;
            // Linear fallback when the map has no entry. It returns the first matching index, or
            // -1 if none matches.
            for (int i = 0, size = questionAnswerResultList.size(); i < size; i++) {
                if (questionAnswerResultList.get(i).getPageId() == pageId) {
                    index = i;
                    break;
                }
            }
            mLogtf.d("查看答案 重新获取答案：" + pageId + " ,questionAnswerResultList: " + JsonUtil.toJson(questionAnswerResultList));
        } else {
            index = integeIndex;
        }

        // Any non-null result from this plugin action forces the first page, overriding the
        // lookup, even when the lookup failed.
        Object doResult = liveRoomProvider.doPluginAction(PluginActionData.obtainData("entity_class_action"));
        if (doResult != null) {
            index = 0;
        }

        // An unknown pageId leaves the current page and buttons unchanged.
        if (index == -1) {
            mLogtf.d("查看答案 获取答案下标为空：" + pageId);
            return;
        } else {
            currentIndex = index;
        }

        addQuestionAnswer(index);
        updateQuestionAnswerNum(currentIndex);
        if (switchQuestionAnswer != null) {
            // Jumping to a page always closes an open ranking view.
            switchQuestionAnswer.showGoneRankingListView(false);
        }
        btQuestionAnswerPre.setEnabled(checkEnablePreButton());
        btQuestionAnswerNext.setEnabled(checkEnableNextButton());
    }

    /**
     * 判断是否最后一个答案
     *
     * @return
     */
    private boolean isLastQuestion() {
        // With an empty list this compares against -1, so it is false while currentIndex is 0.
        return currentIndex == questionAnswerResultList.size() - 1;
    }

    // 首页返回true
    private boolean isFirstQuestion() {
        return currentIndex == 0;
    }

    // 首页置灰
    private boolean checkEnablePreButton() {
        return !isFirstQuestion();
    }

    //尾页且不显示PK时置灰
    private boolean checkEnableNextButton() {
        // The last page keeps next enabled only in PK mode, where next opens the ranking instead
        // of paging.
        if (!isLastQuestion()) {
            return true;
        } else {
            return isShowRankListView;
        }
    }

    private void updateQuestionAnswerNum(int currentIndex) {
        // Shows a 1-based page, for example index 0 of 3 pages displays "1/3".
        tvQuestionAnswerNum.setText(MessageFormat.format("{0}/{1}", currentIndex + 1, questionAnswerResultList.size()));
    }

    private void showOrHideQuestionAnswerBg() {
        // Same threshold as the scrollbar: the bottom shadow starts visible only when the page has
        // more than 4 lines.
        ivQuestionAnswerBottomBg.setVisibility(line > 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * 解析数据
     *
     * @param jsonObject
     * @return
     */
    private List<QuestionAnswerResult> parseData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return Collections.emptyList();
        }
        String content = jsonObject.optString("pageResults");

        // fastjson maps each array element to a QuestionAnswerResult. A null result becomes an
        // empty immutable list, so callers never see null.
        List<QuestionAnswerResult> list = JSON.parseArray(content, QuestionAnswerResult.class);

        if (list == null) {
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * 页码和题目 pageId 关系
     */
    private void putQuestionAnswerPageIdMap() {
        // Each pageId maps to its list index. If a pageId repeats, the later index overwrites the
        // earlier one.
        questionPageIdMap.clear();
        for (int i = 0, size = questionAnswerResultList.size(); i < size; i++) {
            QuestionAnswerResult questionAnswerResult = questionAnswerResultList.get(i);
            questionPageIdMap.put(questionAnswerResult.getPageId(), i);
        }
    }

    @Override
    public int getQuestionAnswerBoardHeight(Context context, int orientation, ViewSizeEntity questionAnswerSize, int questionAnswerHeight) {
        // Margins are applied first, so the root view must already exist, which means createView
        // has run.
        setMarginTopBottom(context, orientation, questionAnswerSize, questionAnswerHeight);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏查看答案高度
            return XesDensityUtils.dp2px(60);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏查看答案高度
            return XesDensityUtils.dp2px(72);
        } else if (orientation == 3) {//大微信使用
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measured with UNSPECIFIED specs so the view reports its natural height regardless of
            // any parent.
            questionAnswerView.measure(widthSpec, heightSpec);
            int measuredHeight = questionAnswerView.getMeasuredHeight();
            Loger.d(TAG, "答题器高度：" + measuredHeight);
            //最大高度
            int maxDp = XesDensityUtils.dp2px(105);
            //default value.
            int defaultMargin = XesDensityUtils.dp2px(54);
            // The height is the measured height plus a 54 dp margin, capped at 105 dp. Example at
            // density 2: 80 px measured + 108 px = 188 px is returned; 120 px measured + 108 px =
            // 228 px is capped to 210 px.
            int dp = measuredHeight + defaultMargin;
            if (dp > maxDp) {
                return maxDp;
            }

            return dp;
        } else {
            // Any other orientation value takes its height in dp from the size entity.
            return XesDensityUtils.dp2px(questionAnswerSize.getAnswerBoardHeight());
        }

    }

    /**
     * 答题器适配
     *
     * @param orientation
     * @param questionAnswerSize
     * @param questionAnswerHeight
     */
    @Override
    public void setMarginTopBottom(Context context, int orientation, ViewSizeEntity questionAnswerSize, int questionAnswerHeight) {
        // Only orientation values of 3 and above use this margin. Lower values get zero top and
        // bottom margins.
        int dp2px = XesDensityUtils.dp2px(questionAnswerSize.getAnswerBoardHeightMargin());

        // The root is inflated without a parent, so its params are null at first and fail this
        // check. The RelativeLayout branch then creates fresh params.
        if (rl_live_business_question_answer_board_root.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            Loger.d(TAG, "父布局是：FrameLayout ");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_live_business_question_answer_board_root.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (orientation < 3) {//竖屏、横屏
                layoutParams.setMargins(0, XesDensityUtils.dp2px(0), 0, XesDensityUtils.dp2px(0));

            } else {//大微信

                layoutParams.setMargins(0, dp2px, 0, dp2px);
            }
            // setLayoutParams is needed so that new or changed params are applied and a layout is
            // requested.
            rl_live_business_question_answer_board_root.setLayoutParams(layoutParams);
        } else {
            Loger.d(TAG, "父布局是：RelativeLayout ");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_live_business_question_answer_board_root.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (orientation < 3) {//竖屏、横屏
                layoutParams.setMargins(0, XesDensityUtils.dp2px(0), 0, XesDensityUtils.dp2px(0));

            } else {//大微信

                layoutParams.setMargins(0, dp2px, 0, dp2px);
            }
            rl_live_business_question_answer_board_root.setLayoutParams(layoutParams);
        }

    }

    public void destroy() {
        if (getLineCountRunnable != null) {
            // Cancels a pending line count so it cannot use views that are about to be released.
            mainHandler.removeCallbacks(getLineCountRunnable);
        }
        if (questionAnswerRecyclerView != null) {
            questionAnswerRecyclerView.clearAnimation();
            // Removes the shadow listener so no scroll events reach this instance after it is
            // released.
            questionAnswerRecyclerView.clearOnScrollListeners();
            questionAnswerRecyclerView.removeAllViews();
            questionAnswerRecyclerView = null;
        }
        if (liveInteractiveQuestionAnswerAdapter != null) {
            liveInteractiveQuestionAnswerAdapter.clear();
            liveInteractiveQuestionAnswerAdapter = null;
        }
        if (btQuestionAnswerNext != null) {
            btQuestionAnswerNext.setOnClickListener(null);
        }
        if (btQuestionAnswerPre != null) {
            btQuestionAnswerPre.setOnClickListener(null);
        }
        // Clearing the callback makes both click handlers and the line-count runnable skip their
        // calls to the host.
        switchQuestionAnswer = null;

    }
}
