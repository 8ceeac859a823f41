/*
 * Builds the picture-book screen in code and runs one of three page flows picked from the intent
 * extras: a ViewPager of listening pages, one hosted EvaluteFragment for reading aloud, or a
 * ViewPager of quiz pages. The page fragments call back into the public methods here. The activity
 * then turns pages, writes the resume position into the shared book entity and through
 * EnglishBookDao, and reports progress to the server. A single main-looper Handler times every
 * overlay animation, hint, delayed page turn and delayed finish, and onDestroy clears it. initData
 * uses the views that initView creates.
 */
package com.evrirex.parentsmeeting.modules.englishbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.englishbook.adapter.AnswerFragmentAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.adapter.ListenFragmentAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractBaseActivity;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.contract.AnswerContract;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishReadBookContract;
import com.evrirex.parentsmeeting.modules.englishbook.contract.ListenFragmentContract;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookQuizEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookPagesEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PagerEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.RemoteQuizBean;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SubscribeEventBean;
import com.evrirex.parentsmeeting.modules.englishbook.fragment.AnswerPagerFragment;
import com.evrirex.parentsmeeting.modules.englishbook.fragment.EvaluteFragment;
import com.evrirex.parentsmeeting.modules.englishbook.fragment.ListenPagerFragment;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.AnswerPresenter;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.EnglishReadBookPresenter;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.ListenFragmentPresenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading screen of a picture book, in the mode given by the "bookState" extra:
 * <ul>
 * <li>1 (listening): the pages play one after another, each page's words lit while spoken; the
 * place is kept in listenContinuePage.</li>
 * <li>2 (reading): the child reads each page aloud and gets a score (EvaluteFragment); after the
 * last page the scores are submitted and the result screen opens.</li>
 * <li>3 (test): the quiz of the book, one question a page; answers are kept locally and sent.</li>
 * <li>4 (my reading): the pages play with the child's own recordings.</li>
 * </ul>
 * The book comes in the "bookEntity" extra; the page fragments read the same instance through
 * getBookEntity or the intent.
 */
public class EnglishReadBookActivity extends AbstractBaseActivity implements EnglishReadBookContract.View,
        ListenFragmentContract.View, AnswerContract.View {

    /**
     * One span in milliseconds for the overlay pieces (animation, score, hint) and for the delay
     * before finishing; the quiz page turn waits half of it, 750 ms.
     */
    private static final long ANIM_DURATION = 1500;
    /**
     * Lets initEvalute find the fragment that the FragmentManager restores after recreation, so a
     * second copy is not placed on top of it.
     */
    private static final String TAG_EVALUTE = "EvaluteFragment";

    /**
     * Score of the page shown last in reading mode; the page fragments write it.
     */
    public int totalScore;

    /**
     * Runs every delayed step on the main thread; onDestroy removes all pending runnables so none
     * of them touches views or calls finish later.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled lazily by getBookEntity; its continue-page and completion fields are changed here and
     * saved to the database.
     */
    private EnglishBookListEntity bookEntity;
    private int bookState;
    private boolean isFromStudy;
    /**
     * Sent to the server only when isFromStudy is true (see baseParams), and passed on unchanged
     * to the result screen.
     */
    private String courseId, chapterId, stuCourseId;

    private ViewPager mViewPager;
    private FrameLayout flEvalute;
    private TextView tvIndicator, tvScore, tvSubmit, tvHint;
    private LottieAnimationView lottieView;
    private ListenFragmentAdapter listenAdapter;
    private AnswerFragmentAdapter answerAdapter;
    private EvaluteFragment evaluteFragment;

    private EnglishReadBookPresenter mPresenter;
    private ListenFragmentPresenter listenPresenter;
    private AnswerPresenter answerPresenter;
    /**
     * Index of the page shown in whichever mode is active; callbacks compare against it to drop
     * events from pages that are no longer shown.
     */
    private int currentPosition;

    /**
     * The extras must carry the book under BOOK_ENTITY, or initData finishes the screen at once.
     */
    public static void startActivity(Context context, Bundle extras) {
        Intent intent = new Intent(context, EnglishReadBookActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * The book being read, the same instance the page fragments use.
     */
    public EnglishBookListEntity getBookEntity() {
        // The intent is read only while the field is still null, so later calls return the same
        // object whose fields this class keeps changing.
        if (bookEntity == null && getIntent() != null) {
            bookEntity = (EnglishBookListEntity) getIntent().getSerializableExtra(EnglishBookConfig.BOOK_ENTITY);
        }
        return bookEntity;
    }

    @Override
    protected int getContentView() {
        // No layout resource is used; initView builds the view tree and passes it to
        // setContentView itself.
        return 0;
    }

    @Override
    protected void initView() {
        // The column holding the top bar and body is added first and the overlay last, so the
        // overlay draws centred on top of the pages.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout topBar = new FrameLayout(this);
        int barPad = XesDensityUtils.dp2px(12);
        topBar.setPadding(barPad, barPad, barPad, barPad);
        TextView tvBack = new TextView(this);
        tvBack.setText("‹ 返回");
        tvBack.setTextSize(16);
        tvBack.setTextColor(Color.parseColor("#212831"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back label goes through the same path as the system back key.
                onBackPressed();
            }
        });
        topBar.addView(tvBack, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        // Left empty here; updateIndicator writes "position/count" into it.
        tvIndicator = new TextView(this);
        tvIndicator.setTextSize(15);
        tvIndicator.setTextColor(Color.parseColor("#ADB4BE"));
        topBar.addView(tvIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        column.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout body = new FrameLayout(this);
        mViewPager = new ViewPager(this);
        mViewPager.setId(View.generateViewId());
        body.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flEvalute = new FrameLayout(this);
        // Its id is the container passed to the fragment transaction in initEvalute.
        flEvalute.setId(View.generateViewId());
        // Sits in the same frame as the pager; each mode hides whichever of the two it does not
        // use.
        body.addView(flEvalute, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero height with weight 1 gives the body all the height left below the top bar.
        column.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Overlay: animation with the page score, a hint line and the submit button.
        LinearLayout overlay = new LinearLayout(this);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER_HORIZONTAL);
        lottieView = new LottieAnimationView(this);
        // Stays hidden until playLottie shows it for one ANIM_DURATION.
        lottieView.setVisibility(View.GONE);
        int lottieSize = XesDensityUtils.dp2px(200);
        overlay.addView(lottieView, new LinearLayout.LayoutParams(lottieSize, lottieSize));
        tvScore = new TextView(this);
        tvScore.setTextSize(36);
        tvScore.setTextColor(Color.parseColor("#FF9F00"));
        tvScore.setVisibility(View.GONE);
        overlay.addView(tvScore);
        tvHint = new TextView(this);
        tvHint.setTextSize(15);
        tvHint.setTextColor(Color.WHITE);
        // 12 dp padding at the sides and 6 dp at top and bottom.
        tvHint.setPadding(barPad, barPad / 2, barPad, barPad / 2);
        GradientDrawable hintBg = new GradientDrawable();
        hintBg.setColor(Color.parseColor("#99000000"));
        hintBg.setCornerRadius(XesDensityUtils.dp2px(16));
        tvHint.setBackground(hintBg);
        tvHint.setVisibility(View.GONE);
        overlay.addView(tvHint);
        tvSubmit = new TextView(this);
        tvSubmit.setText("提交成绩");
        tvSubmit.setTextSize(17);
        tvSubmit.setTextColor(Color.WHITE);
        tvSubmit.setGravity(Gravity.CENTER);
        GradientDrawable submitBg = new GradientDrawable();
        submitBg.setColor(Color.parseColor("#2DB742"));
        submitBg.setCornerRadius(XesDensityUtils.dp2px(24));
        tvSubmit.setBackground(submitBg);
        // Shown only by showSubmitAnim and again by icSpeechEvaluationFailure.
        tvSubmit.setVisibility(View.GONE);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(200), XesDensityUtils.dp2px(48));
        submitParams.topMargin = XesDensityUtils.dp2px(16);
        overlay.addView(tvSubmit, submitParams);
        // Wraps its content, so while every child is GONE the overlay takes no space and shows
        // nothing.
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setContentView(root);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras or a book the screen closes before the presenters are created, and the
        // other callbacks find them unset.
        if (extras == null || getBookEntity() == null) {
            finish();
            return;
        }
        // When the state extra is missing, the screen opens in listening mode.
        bookState = extras.getInt(EnglishBookConfig.BOOK_STATE, EnglishBookConfig.STATE_LISTEN);
        isFromStudy = extras.getBoolean(EnglishBookConfig.IS_FROM_STUDY, false);
        // Course and chapter ids fall back to the book's own values; stuCourseId falls back to an
        // empty string.
        courseId = extras.getString(EnglishBookConfig.COURSE_ID, bookEntity.getCourseId());
        chapterId = extras.getString(EnglishBookConfig.CHAPTER_ID, bookEntity.getChapterId());
        stuCourseId = extras.getString(EnglishBookConfig.STU_COURSE_ID, "");

        mPresenter = new EnglishReadBookPresenter(this, this);
        listenPresenter = new ListenFragmentPresenter(this);
        answerPresenter = new AnswerPresenter(this);
        // Runs before the page list is read on the next line.
        mPresenter.initEnglishBookPageData(bookEntity);
        List<EnglishBookPagesEntity> pages = bookEntity.getEnglishBookPagesEntityList();
        // Image, audio and word times are read from the unpacked book once per entity.
        if (pages != null && !pages.isEmpty() && TextUtils.isEmpty(pages.get(0).getBookImagePath())
                && TextUtils.isEmpty(pages.get(0).getAudioFilePath())) {
            listenPresenter.parseResource(bookEntity);
        }

        // -1 means no page was asked for. Reading and listening then resume from the saved page; a
        // saved -1, meaning finished, becomes page 0 through Math.max. My-reading ignores the
        // saved place and starts at the given page or at 0.
        int startPage = extras.getInt(EnglishBookConfig.PAGE_INDEX, -1);
        switch (bookState) {
            case EnglishBookConfig.STATE_EVALUTE:
                initEvalute(startPage >= 0 ? startPage : Math.max(0, bookEntity.evaluteContinuePage));
                break;
            case EnglishBookConfig.STATE_ANSWER:
                initAnswer();
                break;
            case EnglishBookConfig.STATE_MY_READ:
                initListen(EnglishBookConfig.TYPE_PLAY_RECORD, Math.max(0, startPage));
                break;
            default:
                initListen(EnglishBookConfig.TYPE_PLAY_SYSYTEM, startPage >= 0 ? startPage : Math.max(0, bookEntity.listenContinuePage));
                break;
        }
    }

    @Override
    protected void initListener() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBook();
            }
        });
    }

    private int pageCount() {
        // A book with no page list counts as zero pages.
        return bookEntity.getEnglishBookPagesEntityList() == null ? 0 : bookEntity.getEnglishBookPagesEntityList().size();
    }

    private void updateIndicator(int position, int count) {
        // For example, position 2 of 10 shows "3/10"; with no pages the indicator is blank.
        tvIndicator.setText(count <= 0 ? "" : (position + 1) + "/" + count);
    }

    // ---------------------------------------------------------------- listening

    private void initListen(int playType, int startPage) {
        // Listening uses the pager, so the reading container is hidden.
        flEvalute.setVisibility(View.GONE);
        listenAdapter = new ListenFragmentAdapter(getSupportFragmentManager());
        // Restored fragments are kept only when their number matches the page count; otherwise the
        // list is rebuilt with one fragment for each page index.
        if (savedInstanceState != null) {
            listenAdapter.restoreFragments(savedInstanceState);
        }
        final int count = pageCount();
        if (listenAdapter.fragmentList.size() != count) {
            listenAdapter.fragmentList.clear();
            for (int i = 0; i < count; i++) {
                listenAdapter.fragmentList.add(ListenPagerFragment.newInstance(i, playType));
            }
        }
        mViewPager.setAdapter(listenAdapter);
        // A start page past the end falls back to 0; for example, a saved page 12 in a 10-page
        // book opens page 0.
        currentPosition = startPage < count ? startPage : 0;
        mViewPager.setCurrentItem(currentPosition, false);
        updateIndicator(currentPosition, count);
        // Added after the first setCurrentItem, so it does not fire for the start page; that is
        // why playback is started by hand further down.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pending next-page message is removed and the old page stopped before
                // currentPosition changes, so a late completion from the old page fails the check
                // in onListenPageCompleted.
                listenAdapter.removeNextPageMessage();
                listenAdapter.stop(currentPosition);
                currentPosition = position;
                updateIndicator(position, count);
                // Only system listening saves its place; my-reading does not.
                if (bookState == EnglishBookConfig.STATE_LISTEN) {
                    bookEntity.listenContinuePage = position;
                    EnglishBookDao.getInstance().updateSingleProperty(bookEntity.getBookId(), "listenContinuePage", position);
                }
                listenAdapter.play(position);
            }
        });
        // An empty book starts no playback.
        if (count > 0) {
            listenAdapter.play(currentPosition);
        }
    }

    /**
     * A listening page played to its end.
     */
    public void onListenPageCompleted(int pageIndex) {
        // Completions from a page that is no longer shown are ignored. The last page ends the
        // session; any other page is handed back to the adapter.
        if (listenAdapter == null || pageIndex != currentPosition) {
            return;
        }
        if (pageIndex >= pageCount() - 1) {
            onListenFinished();
        } else {
            listenAdapter.onPlayCompleted(pageIndex);
        }
    }

    /**
     * Asked by a listening page after its pause: turn from pageIndex to the next page.
     */
    public void nextListenPage(int pageIndex) {
        // The page turns only if the caller is still the shown page and not the last one; the
        // smooth scroll fires onPageSelected, which plays the new page.
        if (pageIndex == currentPosition && pageIndex < pageCount() - 1) {
            mViewPager.setCurrentItem(pageIndex + 1, true);
        }
    }

    private void onListenFinished() {
        if (bookState == EnglishBookConfig.STATE_LISTEN) {
            // -1 marks the book as listened through, so the next listening session opens at page
            // 0; the server is told "listening" = 1.
            bookEntity.listenContinuePage = -1;
            EnglishBookDao.getInstance().updateSingleProperty(bookEntity.getBookId(), "listenContinuePage", -1);
            postSubmitStatus("listening");
            showHint("听完啦，去读一读吧");
        } else {
            showHint("播放完毕");
        }
        playLottie(EnglishBookConfig.LOTTIE_FINISH);
        // The screen closes after the finish animation and hint have shown for ANIM_DURATION.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, ANIM_DURATION);
    }

    // ---------------------------------------------------------------- reading

    private void initEvalute(int startPage) {
        // In reading mode the fragment turns its own pages, so the pager is hidden.
        mViewPager.setVisibility(View.GONE);
        flEvalute.setVisibility(View.VISIBLE);
        Fragment existing = getSupportFragmentManager().findFragmentByTag(TAG_EVALUTE);
        if (existing instanceof EvaluteFragment) {
            evaluteFragment = (EvaluteFragment) existing;
        } else {
            // A start page past the end opens page 0; the commit is allowed to lose state, so it
            // still goes through if the state is already saved.
            evaluteFragment = EvaluteFragment.newInstance(bookState, startPage < pageCount() ? startPage : 0);
            getSupportFragmentManager().beginTransaction().replace(flEvalute.getId(), evaluteFragment, TAG_EVALUTE)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The reading page at position is shown.
     */
    public void onEvalutePageSelected(int position) {
        currentPosition = position;
        updateIndicator(position, pageCount());
        // Hides the submit button, for example when the child swipes back from the last page.
        tvSubmit.setVisibility(View.GONE);
        bookEntity.evaluteContinuePage = position;
        // The reading position is saved on every page change so reading can resume from there.
        EnglishBookDao.getInstance().updateSingleProperty(bookEntity.getBookId(), "evaluteContinuePage", position);
    }

    /**
     * Shows the score of the page just read; afterwards the next page is shown, or, after the last
     * page, the submit button.
     */
    public void showAnim(int score, final boolean isLast) {
        // A score of 80 or more plays the praise animation and a lower score plays the score
        // animation; for example, 85 praises and 79 does not.
        totalScore = score;
        tvScore.setText(score + "分");
        tvScore.setVisibility(View.VISIBLE);
        playLottie(score >= 80 ? EnglishBookConfig.LOTTIE_PRAISE : EnglishBookConfig.LOTTIE_SCORE);
        // After ANIM_DURATION the overlay clears, then either the fragment moves to its next page
        // or, on the last page, the submit button appears.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvScore.setVisibility(View.GONE);
                lottieView.setVisibility(View.GONE);
                if (isLast) {
                    showSubmitAnim();
                } else if (evaluteFragment != null) {
                    evaluteFragment.nextPage();
                }
            }
        }, ANIM_DURATION);
    }

    /**
     * The page was not scored: tells the child the page can be turned.
     */
    public void showSlideAnim() {
        if (evaluteFragment != null) {
            // Swiping is turned on so the child can move on without a score.
            evaluteFragment.setScrollEnabled(true);
        }
        playLottie(EnglishBookConfig.LOTTIE_SLIDE);
        showHint("滑动可以翻到下一页");
    }

    /**
     * Last page: shows the button that submits the book.
     */
    public void showSubmitAnim() {
        playLottie(EnglishBookConfig.LOTTIE_SUBMIT);
        tvSubmit.setVisibility(View.VISIBLE);
    }

    private void submitBook() {
        List<EnglishBookPagesEntity> pages = bookEntity.getEnglishBookPagesEntityList();
        List<PagerEntity> details = new ArrayList<>();
        // Every page goes into the detail list, but the average counts only pages with a score
        // above 0. For example, scores 90, 0 and 70 give 160 / 2 = 80, and 85 with 70 gives 155 /
        // 2 = 77 by integer division.
        int sum = 0;
        int scored = 0;
        for (EnglishBookPagesEntity page : pages) {
            PagerEntity detail = new PagerEntity();
            detail.page_content = page.getPageContent();
            detail.orientation = String.valueOf(page.getOrientation());
            detail.totalScore = page.getTotalScore();
            details.add(detail);
            if (page.getTotalScore() > 0) {
                sum += page.getTotalScore();
                scored++;
            }
        }
        // With no scored page nothing is sent, and the button stays visible.
        if (scored == 0) {
            XesToastUtils.showToast("读一读再提交吧");
            return;
        }
        // The button stays hidden while the request runs, so it cannot be pressed twice; the
        // failure callback shows it again.
        tvSubmit.setVisibility(View.GONE);
        Map<String, Object> params = baseParams();
        params.put("bookScore", sum / scored);
        params.put("bookPagesDetail", JSON.toJSONString(details));
        mPresenter.icSpeechEvaluation(params, isFromStudy);
    }

    /**
     * Fields shared by every request: the book and the student, plus the course fields, with null
     * sent as "", only when isFromStudy is true.
     */
    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookEntity.getBookId());
        params.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        if (isFromStudy) {
            params.put("courseId", courseId == null ? "" : courseId);
            params.put("planId", chapterId == null ? "" : chapterId);
            params.put("stuCourseId", stuCourseId == null ? "" : stuCourseId);
        }
        return params;
    }

    private void postSubmitStatus(String part) {
        Map<String, Object> params = baseParams();
        // The named part ("listening" or "test") is sent as 1; the response is ignored.
        params.put(part, 1);
        EnglishBookApiAlls.getInstance(this).saveSubmitStatus(params, isFromStudy, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
            }
        });
    }

    @Override
    public void icSpeechEvaluationSuccess() {
        // The book is marked complete with its reading position cleared and saved as a whole; then
        // the landscape or portrait result screen opens with the same extras, and this screen
        // closes.
        bookEntity.isAtResultPage = true;
        bookEntity.isComplete = 1;
        bookEntity.evaluteContinuePage = -1;
        EnglishBookDao.getInstance().saveEnglishBook(bookEntity);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EnglishBookConfig.BOOK_ENTITY, bookEntity);
        bundle.putBoolean(EnglishBookConfig.IS_FROM_STUDY, isFromStudy);
        bundle.putString(EnglishBookConfig.COURSE_ID, courseId);
        bundle.putString(EnglishBookConfig.CHAPTER_ID, chapterId);
        bundle.putString(EnglishBookConfig.STU_COURSE_ID, stuCourseId);
        if (bookEntity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            PbLandscapeActivity.startActivity(this, bundle);
        } else {
            PbResultActivity.startActivity(this, bundle);
        }
        finish();
    }

    @Override
    public void icSpeechEvaluationFailure(String errMsg) {
        // Shows the server message, or a default text when it is empty, and brings the submit
        // button back for a retry.
        XesToastUtils.showToast(TextUtils.isEmpty(errMsg) ? "提交失败，请重试" : errMsg);
        tvSubmit.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- test

    private void initAnswer() {
        // A null quiz list is treated as empty, so the pager gets no pages. Restored fragments are
        // reused under the same count check as in listening.
        flEvalute.setVisibility(View.GONE);
        final List<BookQuizEntity> quizList = bookEntity.quizList == null ? new ArrayList<BookQuizEntity>() : bookEntity.quizList;
        answerAdapter = new AnswerFragmentAdapter(getSupportFragmentManager());
        if (savedInstanceState != null) {
            answerAdapter.restoreFragments(savedInstanceState);
        }
        if (answerAdapter.fragmentList.size() != quizList.size()) {
            answerAdapter.fragmentList.clear();
            for (int i = 0; i < quizList.size(); i++) {
                answerAdapter.fragmentList.add(AnswerPagerFragment.newInstance(i));
            }
        }
        mViewPager.setAdapter(answerAdapter);
        // The saved question is used only if it is in range. Otherwise the first open question is
        // picked by scanning from 0, because nextUnanswered(-1) starts at index 0. When every
        // question is answered this gives -1, and Math.max turns it into 0.
        int start = bookEntity.answerContinuePage;
        if (start < 0 || start >= quizList.size()) {
            start = nextUnanswered(-1);
        }
        currentPosition = Math.max(0, start);
        mViewPager.setCurrentItem(currentPosition, false);
        updateIndicator(currentPosition, quizList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateIndicator(position, quizList.size());
                // Turning the page stops the shared audio player, so one question's audio does not
                // run on under the next.
                AudioPlayerManager.get(ContextManager.getApplication()).stop();
            }
        });
        // With no quiz, a toast is shown and no answer history is asked for.
        if (quizList.isEmpty()) {
            XesToastUtils.showToast("这本书没有练习哦");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookEntity.getBookId());
        params.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        answerPresenter.getAnswerHistroy(this, params);
    }

    /**
     * First unanswered question after position, or -1 when all are answered.
     */
    private int nextUnanswered(int position) {
        // The scan runs forward from the question after position to the end, then wraps to 0 up to
        // and including position itself. For example, with 5 questions, position 2 and only
        // question 0 open, indexes 3 and 4 are checked first and 0 is returned.
        List<BookQuizEntity> quizList = bookEntity.quizList;
        if (quizList == null) {
            return -1;
        }
        for (int i = position + 1; i < quizList.size(); i++) {
            if (!AnswerPagerFragment.isAnswered(quizList.get(i))) {
                return i;
            }
        }
        for (int i = 0; i <= position && i < quizList.size(); i++) {
            if (!AnswerPagerFragment.isAnswered(quizList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A quiz question was answered: the answers are kept and sent, and the next open question is
     * shown; once all are answered the test ends.
     */
    public void onQuizAnswered(final int quizIndex, BookQuizEntity.TdataBean chosen, boolean right) {
        // The whole quiz list is saved locally before the answer is sent.
        EnglishBookDao.getInstance().saveQuiz(bookEntity, bookEntity.quizList);
        Map<String, Object> params = baseParams();
        // Question numbers sent to the server count from 1. The answer text is the option's word,
        // or its title when the word is null. The response is ignored.
        params.put("quizId", String.valueOf(quizIndex + 1));
        params.put("answer", chosen.word == null ? chosen.title : chosen.word);
        params.put("isRight", right ? 1 : 0);
        EnglishBookApiAlls.getInstance(this).submitTestAnswer(params, isFromStudy, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
            }
        });
        final int next = nextUnanswered(quizIndex);
        // Once every question is answered, the saved place is cleared, the server is told "test" =
        // 1, and the completion flag is set on this screen's own intent. The screen closes after
        // ANIM_DURATION.
        if (next < 0) {
            bookEntity.answerContinuePage = -1;
            EnglishBookDao.getInstance().updateSingleProperty(bookEntity.getBookId(), "answerContinuePage", -1);
            postSubmitStatus("test");
            playLottie(EnglishBookConfig.LOTTIE_FINISH);
            showHint("全部答完啦");
            getIntent().putExtra(EnglishBookConfig.IS_COMPLETED_ANSWER, true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, ANIM_DURATION);
            return;
        }
        // The next open question is saved and shown after 750 ms, but only if the child is still
        // on the question just answered and the screen is not closing.
        bookEntity.answerContinuePage = next;
        EnglishBookDao.getInstance().updateSingleProperty(bookEntity.getBookId(), "answerContinuePage", next);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && currentPosition == quizIndex) {
                    mViewPager.setCurrentItem(next, true);
                }
            }
        }, ANIM_DURATION / 2);
    }

    /**
     * Earlier answers, as a list of {quizId, answer} (quizId counts questions from 1) either at
     * the top level or under "list" or "data". Options whose word or title equals the answer are
     * marked.
     */
    @Override
    public void getAnswerHistorySuccess(String result) {
        List<RemoteQuizBean> answers = null;
        try {
            // The result may be a bare array or an object holding the array under "list" or,
            // failing that, "data". A parse error leaves answers null, so nothing is changed.
            String array = result;
            if (result != null && result.trim().startsWith("{")) {
                JSONObject object = new JSONObject(result);
                JSONArray list = object.optJSONArray("list");
                if (list == null) {
                    list = object.optJSONArray("data");
                }
                array = list == null ? null : list.toString();
            }
            if (array != null) {
                answers = JSON.parseArray(array, RemoteQuizBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (answers == null || bookEntity.quizList == null) {
            return;
        }
        boolean changed = false;
        for (RemoteQuizBean answer : answers) {
            int index;
            try {
                // quizId counts from 1, so "1" maps to index 0; ids that are not numbers are
                // skipped.
                index = Integer.parseInt(answer.quizId) - 1;
            } catch (Exception e) {
                continue;
            }
            if (index < 0 || index >= bookEntity.quizList.size() || answer.answer == null) {
                continue;
            }
            BookQuizEntity quiz = bookEntity.quizList.get(index);
            // Questions already answered on the device keep their local state and are not
            // overwritten by the history.
            if (quiz.tdata == null || AnswerPagerFragment.isAnswered(quiz)) {
                continue;
            }
            boolean matched = false;
            for (BookQuizEntity.TdataBean bean : quiz.tdata) {
                // An option matching the stored answer gets selectState 1 if it is correct and 2
                // if it is wrong. When any option matches, every correct option is also set to 1,
                // so a wrong past answer shows both the chosen option and the right one.
                if (answer.answer.equals(bean.word) || answer.answer.equals(bean.title)) {
                    bean.selectState = bean.is_answer ? 1 : 2;
                    changed = true;
                    matched = true;
                }
            }
            if (matched) {
                for (BookQuizEntity.TdataBean bean : quiz.tdata) {
                    if (bean.is_answer) {
                        bean.selectState = 1;
                    }
                }
            }
        }
        // The pages are refreshed only when at least one option was marked.
        if (changed && answerAdapter != null) {
            answerAdapter.notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- overlay

    private void playLottie(String name) {
        try {
            // Each animation name is a folder under assets that holds "images" and "data.json".
            lottieView.setImageAssetsFolder(name + "/images");
            lottieView.setAnimation(name + "/data.json");
            lottieView.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
            // Each call posts its own hide after ANIM_DURATION.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieView.setVisibility(View.GONE);
                }
            }, ANIM_DURATION);
        } catch (Exception e) {
            // The animation is decoration only; without its asset nothing is shown.
            lottieView.setVisibility(View.GONE);
        }
    }

    private void showHint(String hint) {
        tvHint.setText(hint);
        tvHint.setVisibility(View.VISIBLE);
        // Like the animation, the hint hides itself after ANIM_DURATION.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvHint.setVisibility(View.GONE);
            }
        }, ANIM_DURATION);
    }

    @Override
    public void showToast(String msg) {
        // Empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onPause() {
        super.onPause();
        // Only listening mode holds playback here: the pending page turn is cancelled and the
        // shown page stopped.
        if (listenAdapter != null) {
            listenAdapter.removeNextPageMessage();
            listenAdapter.stop(currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only when the pager's item matches currentPosition, and only in
        // listening mode.
        if (listenAdapter != null && listenAdapter.getCount() > 0 && mViewPager.getCurrentItem() == currentPosition) {
            listenAdapter.play(currentPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only one adapter is created in any mode, so at most one fragment list is saved; the init
        // methods read it back through restoreFragments.
        if (listenAdapter != null) {
            listenAdapter.saveFragments(outState);
        } else if (answerAdapter != null) {
            answerAdapter.saveFragments(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending turns and finishes are dropped and shared audio is stopped; then the book list
        // is asked to refresh this book's marks.
        mHandler.removeCallbacksAndMessages(null);
        AudioPlayerManager.get(ContextManager.getApplication()).stop();
        if (bookEntity != null) {
            // Reading marks on the shelf may have changed.
            EventBus.getDefault().post(new SubscribeEventBean(EnglishBookConfig.BOOKLISTFRAGMENT, EnglishBookConfig.REFRESH,
                    bookEntity.getBookId()));
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- player state
    // The pages play the book audio themselves; the screen keeps no player state of its own.

    @Override
    public void playPrepared() {
    }

    @Override
    public void updatePlayProgress(long progress, long maxDuration) {
    }

    @Override
    public void playPaused() {
    }

    @Override
    public void playStoped() {
    }

    @Override
    public void playError() {
        // A toast on a playback error is the one visible effect among these player callbacks.
        XesToastUtils.showToast("播放失败");
    }

    @Override
    public void playComplete() {
    }
}
