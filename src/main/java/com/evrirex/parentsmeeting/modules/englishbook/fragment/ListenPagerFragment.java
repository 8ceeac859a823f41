package com.evrirex.parentsmeeting.modules.englishbook.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishReadBookActivity;
import com.evrirex.parentsmeeting.modules.englishbook.base.BaseEnglishbookFragment;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookPagesEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SectionWordEntity;

import java.util.List;

/**
 * One page of a book in listening mode. It plays the page audio (or, with TYPE_PLAY_RECORD, the
 * child's own recording of the page) and lights up each word while it is spoken. When the audio
 * ends the reading screen is told, and after onPlayCompleted the screen is asked to turn to the
 * next page, unless removeNextPageMessage cancels that first.
 */
public class ListenPagerFragment extends BaseEnglishbookFragment {

    /**
     * Pause between the end of a page and the turn to the next one.
     */
    private static final long NEXT_PAGE_DELAY = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EnglishReadBookActivity bookActivity;
    private EnglishBookListEntity bookEntity;
    private EnglishBookPagesEntity mBookPage;
    private int pageIndex;
    private int viewType;
    private int playType = EnglishBookConfig.TYPE_PLAY_SYSYTEM;

    private TextView tvWordText;
    private ImageView ivImage;
    private ImageView ivShadow;
    private LinearLayout llTxtArea;
    private boolean isPlaying;

    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            startPlay();
        }
    };

    private final Runnable nextPageRunnable = new Runnable() {
        @Override
        public void run() {
            if (bookActivity != null && !bookActivity.isFinishing()) {
                bookActivity.nextListenPage(pageIndex);
            }
        }
    };

    /**
     * @param playType TYPE_PLAY_SYSYTEM for the book audio, TYPE_PLAY_RECORD for the child's
     *                 recordings
     */
    public static ListenPagerFragment newInstance(int pageIndex, int playType) {
        Bundle args = new Bundle();
        args.putInt(EnglishBookConfig.PAGE_INDEX, pageIndex);
        args.putInt(EnglishBookConfig.PLAY_TYPE, playType);
        ListenPagerFragment fragment = new ListenPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Layout of a book page for its orientation code (EnglishBookPagesEntity.BookTypeState).
     * Unknown codes get the portrait image-over-text layout.
     */
    public static int pageLayout(int viewType) {
        switch (viewType) {
            case 3:
            case 4:
                return R.layout.activity_english_read_book_landscape_up_image_downtext_pager;
            case 5:
            case 6:
                return R.layout.activity_english_read_book_landscape_left_image_righttext_pager;
            case 7:
                return R.layout.activity_english_read_book_landscape_full_text_pager;
            case 8:
                return R.layout.activity_english_read_book_portrait_full_text_pager;
            case 9:
                return R.layout.activity_english_read_book_portrait_full_image_pager;
            case 10:
                return R.layout.activity_english_read_book_landscape_full_image_pager;
            default:
                return R.layout.activity_english_read_book_portrait_up_image_downtext_pager;
        }
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle == null || !(getActivity() instanceof EnglishReadBookActivity)) {
            return;
        }
        bookActivity = (EnglishReadBookActivity) getActivity();
        bookEntity = bookActivity.getBookEntity();
        pageIndex = bundle.getInt(EnglishBookConfig.PAGE_INDEX);
        playType = bundle.getInt(EnglishBookConfig.PLAY_TYPE, EnglishBookConfig.TYPE_PLAY_SYSYTEM);
        if (bookEntity != null && pageIndex < bookEntity.getEnglishBookPagesEntityList().size()) {
            mBookPage = bookEntity.getEnglishBookPagesEntityList().get(pageIndex);
            viewType = mBookPage.getOrientation();
        }
    }

    @Override
    protected int getContentView() {
        initBundle();
        return pageLayout(viewType);
    }

    @Override
    protected void initView(View view) {
        tvWordText = view.findViewById(R.id.tv_activity_english_read_book_pagr);
        ivImage = view.findViewById(R.id.iv_activity_english_read_book_pager);
        ivShadow = view.findViewById(R.id.iv_alpha_shadow_englishbook);
        llTxtArea = view.findViewById(R.id.ll_txt_area_evalute_englishbook);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (mBookPage == null) {
            return;
        }
        if (ivImage != null && !TextUtils.isEmpty(mBookPage.getBookImagePath())) {
            ImageLoader.with(getActivity()).load(mBookPage.getBookImagePath()).into(ivImage, new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                }

                @Override
                public void onFail() {
                }
            });
        }
        resetText();
        if (llTxtArea != null) {
            llTxtArea.setVisibility(TextUtils.isEmpty(mBookPage.getPageContent()) ? View.GONE : View.VISIBLE);
        }
        if (ivShadow != null) {
            ivShadow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void lazyLoad(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    @Override
    protected void initListener() {
    }

    private void resetText() {
        if (tvWordText != null && mBookPage != null && mBookPage.getPageContent() != null) {
            tvWordText.setText(Html.fromHtml(mBookPage.getPageContent()));
            tvWordText.setTextColor(ContextCompat.getColor(tvWordText.getContext(), R.color.COLOR_333333));
        }
    }

    private String audioPath() {
        if (mBookPage == null) {
            return null;
        }
        if (playType == EnglishBookConfig.TYPE_PLAY_RECORD) {
            return mBookPage.myVoicePath;
        }
        return mBookPage.getAudioFilePath();
    }

    /**
     * Plays the page after delayMillis; a play already waiting is replaced. A page without audio
     * counts as played at once.
     */
    public void playEnglishVoice(int delayMillis) {
        mHandler.removeCallbacks(playRunnable);
        mHandler.removeCallbacks(nextPageRunnable);
        mHandler.postDelayed(playRunnable, delayMillis);
    }

    private void startPlay() {
        if (mBookPage == null) {
            initBundle();
        }
        final String path = audioPath();
        if (TextUtils.isEmpty(path)) {
            if (bookActivity != null) {
                bookActivity.onListenPageCompleted(pageIndex);
            }
            return;
        }
        resetText();
        isPlaying = true;
        AudioPlayerManager.get(ContextManager.getApplication()).start(path, 100, new PlayerCallback() {
            @Override
            public void onProgress(int currentPosition, Object dataSource, AudioPlayerManager manager) {
                if (isPlaying && path.equals(dataSource)) {
                    lightWords(currentPosition);
                }
            }

            @Override
            public void onCompletion(Object dataSource, AudioPlayerManager manager) {
                if (!isPlaying || !path.equals(dataSource)) {
                    return;
                }
                isPlaying = false;
                if (bookActivity != null) {
                    bookActivity.onListenPageCompleted(pageIndex);
                }
            }

            @Override
            public void onError(String error, Object dataSource, AudioPlayerManager manager) {
                if (!isPlaying) {
                    return;
                }
                isPlaying = false;
                if (bookActivity != null) {
                    bookActivity.onListenPageCompleted(pageIndex);
                }
            }
        });
    }

    /**
     * Colours the words whose time has come; the recording has no word times and is not lit.
     */
    private void lightWords(int position) {
        if (tvWordText == null || mBookPage == null || playType == EnglishBookConfig.TYPE_PLAY_RECORD) {
            return;
        }
        List<SectionWordEntity> words = mBookPage.getSectionWordEntityList();
        String text = mBookPage.getPageContent();
        if (words == null || words.isEmpty() || TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(tvWordText.getContext(), R.color.color_64D500_englishbook);
        for (SectionWordEntity word : words) {
            if (position >= word.getStartTime() && word.getEndPosition() <= text.length()
                    && word.getStartPosition() >= 0 && word.getStartPosition() < word.getEndPosition()) {
                spannable.setSpan(new ForegroundColorSpan(color), word.getStartPosition(), word.getEndPosition(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvWordText.setText(spannable);
    }

    /**
     * The page was heard to the end: the text goes back to plain and the next page is asked for
     * after a short pause.
     */
    public void onPlayCompleted() {
        resetText();
        mHandler.removeCallbacks(nextPageRunnable);
        mHandler.postDelayed(nextPageRunnable, NEXT_PAGE_DELAY);
    }

    /**
     * Cancels a pending turn to the next page (the user turned the page or left).
     */
    public void removeNextPageMessage() {
        mHandler.removeCallbacks(nextPageRunnable);
    }

    /**
     * Stops the page audio and drops a play that is still waiting.
     */
    public void stopEnglishVoice() {
        mHandler.removeCallbacks(playRunnable);
        if (isPlaying) {
            isPlaying = false;
            AudioPlayerManager.get(ContextManager.getApplication()).stop();
        }
        resetText();
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        if (isPlaying) {
            isPlaying = false;
            AudioPlayerManager.get(ContextManager.getApplication()).stop();
        }
        tvWordText = null;
        ivImage = null;
        ivShadow = null;
        llTxtArea = null;
        super.onDestroyView();
    }
}
