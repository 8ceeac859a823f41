/*
 * Shows one page of an English picture book and runs a read-aloud evaluation of its text. The page
 * is found by the pageIndex argument in the book entity carried by the hosting
 * EnglishReadBookActivity's intent, and that page's orientation value picks the layout. evalute()
 * stops other audio and plays a short chime from assets. When the chime finishes, it hands the
 * page text to the presenter, and results come back through the contract callbacks speechSuccess,
 * speechRefuse, speechError, showScore and wordChangeColor. Narration highlighting in
 * onPlayProgress consumes a working copy of the page's word sections, so initVoiceTempArray must
 * run before each playback. The last result is kept and saved in the instance state so that word
 * colours return after the fragment is recreated.
 */
package com.evrirex.parentsmeeting.modules.englishbook.fragment;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishReadBookActivity;
import com.evrirex.parentsmeeting.modules.englishbook.base.BaseEnglishbookFragment;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EvalutePageContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookPagesEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SectionWordEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SubscribeEventBean;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.EvalutePagePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EvalutePagerFragment extends BaseEnglishbookFragment implements EvalutePageContract.View, View.OnClickListener {
    /**
     * Set in initBundle by casting getActivity(), so the host must be an EnglishReadBookActivity;
     * it supplies colours and the application context used for the speech engine.
     */
    private EnglishReadBookActivity bookActivity;
    private EnglishBookListEntity bookEntity;
    private ImageView ivImage;
    private ImageView ivShadow;
    private LinearLayout llTxtArea;
    private TextView tvWordText;
    /**
     * Kept in a field so onDestroyView can detach the same instance from llScrollContent.
     */
    private View.OnLayoutChangeListener listener;
    /**
     * 测评类型
     */
    private int mType;

    private int layoutId;

    View mView;
    /**
     * 测评类
     */
    private EvalutePageContract.Presenter mPresenter;
    private EnglishBookPagesEntity mBookPage;
    private SpeechManagerDelegate speechManagerDelegate;

    /**
     * 语音分析列表
     */
    private List<SectionWordEntity> mVoiceSectionWordEntityList;
    private LinearLayout llScrollContent;

    /**
     * Readiness counter for the text area: the image load adds one and non-empty page text adds
     * one, and llTxtArea is shown when it reaches 2; lazyLoad resets it before each initData.
     */
    private int successCount = 0;

    private int pageIndex;
    /**
     * Orientation code of the current page: it selects the layout, 3 and 4 get the tablet image
     * cap, and 7 and 8 show text without waiting for an image.
     */
    private int viewType;
    private String orignalText = "";
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * Latest evaluation result; initData prefers it over saved state, and onSaveInstanceState
     * persists it.
     */
    private ResultEntityDelegate mResultEntity;
    /**
     * Bundle key shared by onSaveInstanceState and initData.
     */
    private String EVALUTE_RESULT = "evalute_result";
    private int totalScore = 0;

    @Override
    protected int getContentView() {
        // initBundle has to run here because this is the first callback that needs viewType, and
        // it also fills bookEntity, mBookPage and pageIndex for later steps; for example,
        // orientation 5 selects the left-image right-text layout. An orientation outside 1 to 12
        // leaves layoutId at its earlier value.
        initBundle();
        if (viewType == 1 ||
                viewType == 2 ||
                viewType == 11 ||
                viewType == 12) {
            layoutId = R.layout.activity_english_read_book_portrait_up_image_downtext_pager;
        } else if (viewType == 3 ||
                viewType == 4) {
            layoutId = R.layout.activity_english_read_book_landscape_up_image_downtext_pager;
        } else if (viewType == 5 ||
                viewType == 6) {
            layoutId = R.layout.activity_english_read_book_landscape_left_image_righttext_pager;
        } else if (viewType == 7) {
            layoutId = R.layout.activity_english_read_book_landscape_full_text_pager;
        } else if (viewType == 8) {
            layoutId = R.layout.activity_english_read_book_portrait_full_text_pager;
        } else if (viewType == 9) {
            layoutId = R.layout.activity_english_read_book_portrait_full_image_pager;
        } else if (viewType == 10) {
            layoutId = R.layout.activity_english_read_book_landscape_full_image_pager;
        }
        return layoutId;
    }

    @Override
    protected void initView(View view) {
        mView = view;
        tvWordText = (TextView) view.findViewById(R.id.tv_activity_english_read_book_pagr);
        ivImage = (ImageView) view.findViewById(R.id.iv_activity_english_read_book_pager);
        llTxtArea = view.findViewById(R.id.ll_txt_area_evalute_englishbook);
        ivShadow = view.findViewById(R.id.iv_alpha_shadow_englishbook);
        llScrollContent = view.findViewById(R.id.ll_scroll_content_englishbook);
        //监听 判断控件是否超过下边界
        listener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (tvWordText == null || ivShadow == null) {
                    return;
                }
                if (bottom > ivShadow.getTop()) {
                    if (tvWordText.getLineCount() != 1) {
                        ivShadow.setVisibility(View.VISIBLE);
                    } else {
                        ivShadow.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivShadow.setVisibility(View.INVISIBLE);
                }
            }
        };
        // findViewById returns null when the inflated layout has no such id, so the listener is
        // attached only where the scroll content exists.
        if (llScrollContent != null) {
            llScrollContent.addOnLayoutChangeListener(listener);
        }
        if (viewType == 3 ||
                viewType == 4) {
            // On tablets, pages with orientation 3 or 4 cap the image height at 450dp.
            if (DeviceUtils.isTablet(mActivity)) {
                //平板上图的时候 把图片高度最大值改成450
                if (DeviceUtils.isTablet(mActivity)) {
                    ivImage.setMaxHeight(XesDensityUtils.dp2px(450));
                } else {
                    ivImage.setMaxHeight(XesDensityUtils.dp2px(200));
                }
            }
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Notifies subscribers keyed by EvaluteFragment's simple name with renderView and value 1;
        // the result callbacks post the same event with value 3.
        EventBus.getDefault().post(new SubscribeEventBean(EvaluteFragment.class.getSimpleName(), "renderView", String.valueOf(1)));
        mPresenter = new EvalutePagePresenter(EvalutePagerFragment.this);
        // The newer speech engine is chosen when the remote aiSpeechEval setting equals "1", and
        // always in debug builds.
        boolean useNewSpeech = TextUtils.equals("1", PzcenterBll.getInstance().getConfigure("aiSpeechEval"));

        useNewSpeech = useNewSpeech || AppConfig.DEBUG;
        // The delegate is obtained through getInstance with the application context, and it is
        // initialised for online assessment under the "Picture_book" tag.
        speechManagerDelegate = SpeechManagerDelegate.getInstance(bookActivity.getApplicationContext());
        speechManagerDelegate.setUseNewSpeech(useNewSpeech);


        SpeechInitParam initParam = new SpeechInitParam("Picture_book", true, AppConfig.DEBUG);


        speechManagerDelegate.initSpeechAssessOnline(initParam, null);

        if (!TextUtils.isEmpty(mBookPage.getBookImagePath())) {
            ImageLoader.with(getActivity())
                    .load(mBookPage.getBookImagePath())
                    .into(ivImage, new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable resource) {
                            ++successCount;
                            // The text area appears only after both the image and the text have
                            // counted toward successCount, whichever finishes first.
                            if (tvWordText != null && !TextUtils.isEmpty(mBookPage.getPageContent()) && successCount == 2) {
                                llTxtArea.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }

        String txt = mBookPage.getPageContent();
        orignalText = txt;
        if (tvWordText != null && txt != null) {
            tvWordText.setText(Html.fromHtml(txt));
            if (tvWordText.getLineCount() == 1) {
                ivShadow.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(orignalText)) {
                ++successCount;
                if (successCount == 2) {
                    llTxtArea.setVisibility(View.VISIBLE);
                } else {
                    // Full-text pages (7 and 8) have no image to wait for, so the text alone makes
                    // the area visible.
                    if (viewType == 7 || viewType == 8) {
                        llTxtArea.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The stored score for this page goes through showScore, which also copies it into the
        // activity's totalScore.
        showScore(bookEntity.getEnglishBookPagesEntityList().get(pageIndex).getTotalScore());
        // An in-memory result wins because lazyLoad can rerun initData while the fragment instance
        // survives; the saved state is used only after recreation.
        ResultEntityDelegate resultEntity = null;
        if (mResultEntity != null) {
            resultEntity = mResultEntity;
        } else if (savedInstanceState != null) {
            resultEntity = savedInstanceState.getParcelable(EVALUTE_RESULT);
        }
        wordChangeColor(bookEntity.getEnglishBookPagesEntityList().get(pageIndex).getTotalScore(), resultEntity);
    }

    @Override
    protected void lazyLoad(Bundle savedInstanceState) {
        logger.i("index: " + pageIndex);
        successCount = 0;
        initData(savedInstanceState);
    }

    @Override
    protected void initListener() {


    }

    /**
     * Only the type and index go into the arguments; the page data is read later from the hosting
     * activity's intent in initBundle.
     */
    public static EvalutePagerFragment newInstance(int type, EnglishBookListEntity bookEntity, int pageIndex) {
        Bundle args = new Bundle();
        EvalutePagerFragment fragment = new EvalutePagerFragment();
        args.putInt("evaluteType", type);
        args.putInt("pageIndex", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    private void initBundle() {
        // Without arguments nothing is initialised; otherwise the host intent must hold a
        // serializable "bookEntity" and pageIndex must lie within its page list.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        bookActivity = (EnglishReadBookActivity) getActivity();
        bookEntity = (EnglishBookListEntity) bookActivity.getIntent().getSerializableExtra("bookEntity");
        pageIndex = bundle.getInt("pageIndex");
        mBookPage = bookEntity.getEnglishBookPagesEntityList().get(pageIndex);
        mType = bundle.getInt("evaluteType");
        viewType = bookEntity.getEnglishBookPagesEntityList().get(pageIndex).getOrientation();
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    //文字播放进度
    public void onPlayProgress(int duration) {
        if (tvWordText != null) {
            // Returns early when the page has no sections or initVoiceTempArray has not built the
            // working list yet.
            if (bookEntity.getEnglishBookPagesEntityList().get(pageIndex).getSectionWordEntityList() == null || mVoiceSectionWordEntityList == null) {
                return;
            }
            String mInitStr = mBookPage.getPageContent();
            for (int i = 0; i < mVoiceSectionWordEntityList.size(); i++) {
                SectionWordEntity entity = mVoiceSectionWordEntityList.get(i);
                if (duration >= entity.getStartTime()) {
                    //可以高亮的时间
                    //高亮代码
                    SpannableString spannable = new SpannableString(mInitStr);
                    ForegroundColorSpan wordSpan = new ForegroundColorSpan(ContextCompat.getColor(bookActivity, R.color.color_64D500_englishbook));
                    spannable.setSpan(wordSpan, entity.getStartPosition(),
                            entity.getEndPosition(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvWordText.setText(spannable);
                    mVoiceSectionWordEntityList.remove(i);
                    i--;
                }

            }
        }
    }

    /**
     * Starts the evaluation, then re-renders the page HTML in the default colour and hides the
     * shadow for single-line text.
     */
    public void prepareEvalute() {
        evalute();
        //重置颜色颜色
        if (tvWordText != null && !TextUtils.isEmpty(mBookPage.getPageContent())) {
            tvWordText.setText(Html.fromHtml(mBookPage.getPageContent()));
            tvWordText.setTextColor(ContextCompat.getColor(bookActivity, R.color.COLOR_333333));
            if (tvWordText.getLineCount() == 1 && ivShadow != null) {
                ivShadow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears highlight and score colouring by re-rendering the plain page HTML in the default
     * colour.
     */
    public void resetTxtColor() {
        //重置颜色颜色
        if (mBookPage != null) {
            String text = mBookPage.getPageContent();
            if (text != null && tvWordText != null) {
                tvWordText.setText(Html.fromHtml(text));
                tvWordText.setTextColor(ContextCompat.getColor(bookActivity, R.color.COLOR_333333));
            }
        }

    }

    @Override
    public void speechBegin() {

    }

    @Override
    public void speechEnd() {

    }

    @Override
    public void speechRefuse() {
        EventBus.getDefault().post(new SubscribeEventBean(EvaluteFragment.class.getSimpleName(), "renderView", String.valueOf(3)));
        showToast("请认真朗读哦");
        // On the last page the activity plays its submit animation; on any other page it plays the
        // slide animation.
        if (pageIndex == bookEntity.getEnglishBookPagesEntityList().size() - 1) {
            ((EnglishReadBookActivity) mActivity).showSubmitAnim();
        } else {
            ((EnglishReadBookActivity) mActivity).showSlideAnim();
        }
    }

    @Override
    public void speechSuccess(int score) {
        // The score is kept for getTotalScore, and showAnim's flag is true only on the last page.
        totalScore = score;
        EventBus.getDefault().post(new SubscribeEventBean(EvaluteFragment.class.getSimpleName(), "renderView", String.valueOf(3)));
        if (pageIndex == bookEntity.getEnglishBookPagesEntityList().size() - 1) {
            ((EnglishReadBookActivity) mActivity).showAnim(score, true);
        } else {
            ((EnglishReadBookActivity) mActivity).showAnim(score, false);
        }
    }


    @Override
    public void speechError() {
        EventBus.getDefault().post(new SubscribeEventBean(EvaluteFragment.class.getSimpleName(), "renderView", String.valueOf(3)));
        showToast("请认真朗读哦");
        if (pageIndex == bookEntity.getEnglishBookPagesEntityList().size() - 1) {
            ((EnglishReadBookActivity) mActivity).showSubmitAnim();
        } else {
            ((EnglishReadBookActivity) mActivity).showSlideAnim();
        }
    }

    @Override
    public void showToast(String info) {
        XesToastUtils.showToast(info);
    }

    public void initVoiceTempArray() {
        // A fresh copy is made so that removals in onPlayProgress leave the page entity's own
        // section list intact.
        mVoiceSectionWordEntityList = new ArrayList<>();
        if (mBookPage != null && mBookPage.getSectionWordEntityList() != null) {
            mVoiceSectionWordEntityList.addAll(mBookPage.getSectionWordEntityList());
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The speech delegate is cancelled before it is released, and the presenter is torn down;
        // onDestroyView may already have cleared mPresenter, in which case that step is skipped.
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
        }
        if (this.mPresenter != null && mPresenter instanceof EvalutePagePresenter) {
            ((EvalutePagePresenter) mPresenter).onDestroy();
            mPresenter = null;
        }
    }

    public void evalute() {
        // A page with no text, or a layout without the text view, cannot be evaluated, so a toast
        // is shown and scrolling is re-enabled through an enableScroll "true" event.
        if (tvWordText == null || XesStringUtils.isEmpty(mBookPage.getPageContent())) {
            XesToastUtils.showToast("本页不支持测评哦！");
            EventBus.getDefault().post(new SubscribeEventBean(EvaluteFragment.class.getSimpleName(), "enableScroll", "true"));
            return;
        }
        // Any playing audio is stopped so the chime and the recording do not overlap.
        AudioPlayerManager.get(ContextManager.getApplication()).stop();
        //进入测评时先将TextView文本改成非高亮
        tvWordText.setText(Html.fromHtml(mBookPage.getPageContent()));
        tvWordText.setTextColor(ContextCompat.getColor(bookActivity, R.color.COLOR_333333));
        AssetFileDescriptor afd = null;
        try {
            afd = mActivity.getAssets().openFd("ding_english.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
        AudioPlayerManager.get(ContextManager.getApplication()).start(afd, 100, new PlayerCallback() {
            @Override
            public void onGetMaxDuration(int maxDuration) {
                super.onGetMaxDuration(maxDuration);
            }

            @Override
            public void onProgress(int position, Object tag, AudioPlayerManager audioPlayerManager) {
                super.onProgress(position, tag, audioPlayerManager);
            }

            @Override
            public void onCompletion(Object tag, AudioPlayerManager audioPlayerManager) {
                // mPresenter is null once the view or the fragment has been destroyed, so a chime
                // finishing after teardown starts nothing.
                if (mPresenter == null) {
                    return;
                }
                orignalText = mBookPage.getPageContent();
                // When the page content is empty, the text currently shown in the view is
                // evaluated instead.
                if (TextUtils.isEmpty(orignalText)) {
                    orignalText = tvWordText.getText().toString();
                }
                mPresenter.evalute(speechManagerDelegate, bookEntity, orignalText, pageIndex);
            }

            @Override
            public void onPause(Object tag, AudioPlayerManager audioPlayerManager) {
                super.onPause(tag, audioPlayerManager);
            }

            @Override
            public void onStop(Object tag, AudioPlayerManager audioPlayerManager) {
                super.onStop(tag, audioPlayerManager);
            }

            @Override
            public void onError(String err, Object tag, AudioPlayerManager audioPlayerManager) {
                super.onError(err, tag, audioPlayerManager);
            }

            @Override
            public void onPlaying(Object tag, AudioPlayerManager audioPlayerManager) {
                super.onPlaying(tag, audioPlayerManager);
            }
        });

    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * Both this and cancelEvalute act on the shared delegate obtained with the application
     * context, not on the field set in initData.
     */
    public void stopEvalute() {
        SpeechManagerDelegate.getInstance(ContextManager.getApplication()).stop();
    }

    public void cancelEvalute() {
        SpeechManagerDelegate.getInstance(ContextManager.getApplication()).cancel();
    }

    @Override
    public void showScore(int score) {
        totalScore = score;
        if (mActivity != null) {
            ((EnglishReadBookActivity) mActivity).totalScore = score;
        }
    }

    /**
     * 适用于单词颜色切换
     */
    @Override
    public void wordChangeColor(int score, ResultEntityDelegate resultEntity) {
        if (resultEntity == null) {
            return;
        }
        mResultEntity = resultEntity;
        List<PhoneScoreDelegate> words = new ArrayList<>();
        if (resultEntity != null) {
            words = resultEntity.getLstPhonemeScore();
        }
        String source = mBookPage.getPageContent();
        String[] allWords = source.split(" ");
        String[] allWords2 = source.split(":");
        String[] allWords3;
        if (words.isEmpty()) {
            if (score < 60) {
                tvWordText.setTextColor(mActivity.getResources().getColor(R.color.COLOR_F13232));
            } else {
                tvWordText.setTextColor(mActivity.getResources().getColor(R.color.COLOR_333333));
            }
        } else {
            if (allWords2.length >= 2) {
                allWords3 = allWords2[1].split(" ");

                changeEvaText(words, allWords2[0] + ":", allWords3);
            } else {
                changeEvaText(words, "", allWords);
            }
        }
    }

    /**
     * Each space-separated token is upper-cased and checked for containing each scored word; the
     * last matching word decides the colour: below 60 is red #f13232, otherwise #333333. For
     * example, the token "cats," becomes "CATS,", which contains "CATS" scored 45, so it is
     * wrapped in red. Only the token is upper-cased, so a match needs the scored word in upper
     * case. Tokens are rejoined with a trailing space and rendered as HTML after the head.
     */
    private void changeEvaText(List<PhoneScoreDelegate> words, String head, String[] allWords3) {
        StringBuilder stringBuffer = new StringBuilder();
        long begin = System.currentTimeMillis();
        for (int i = 0; i < allWords3.length; i++) {
            String allWord = allWords3[i];
            for (int j = 0; j < words.size(); j++) {
                String word = words.get(j).getWord();
                if (allWord.toUpperCase().contains(word)) {
                    if (words.get(j).getScore() < 60) {
                        allWords3[i] = "<font color=#f13232>" + allWord + "</font>";
                    } else {
                        allWords3[i] = "<font color=#333333>" + allWord + "</font>";
                    }
                }
            }
            stringBuffer.append(allWords3[i] + " ");
        }
        long end = System.currentTimeMillis();
        long lastTime = end - begin;
        System.out.print("---------" + "lastTime = " + lastTime);
        tvWordText.setText(Html.fromHtml(head + stringBuffer.toString()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mResultEntity != null) {
            logger.i("EvalutePagerFragment save resultentity");
            outState.putParcelable(EVALUTE_RESULT, mResultEntity);
        }
        XrsCrashReport.d("englishbooktoolarge", "EvaluatePagerFragment onsaveinstance");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (this.mPresenter != null && mPresenter instanceof EvalutePagePresenter) {
            ((EvalutePagePresenter) this.mPresenter).onDestroy();
            this.mPresenter = null;
        }
        if (ivImage != null) {
            if (ivImage.getDrawingCache() != null) {
                ivImage.getDrawingCache().recycle();
            }
            ivImage = null;
        }
        if (llScrollContent != null) {
            llScrollContent.removeOnLayoutChangeListener(listener);
        }
        ivShadow = null;
        llScrollContent = null;
        tvWordText = null;
        llTxtArea = null;
        mView = null;
        super.onDestroyView();
    }
}
