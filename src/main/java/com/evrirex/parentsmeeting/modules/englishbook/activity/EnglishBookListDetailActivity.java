/*
 * Builds its whole screen in code and drives two presenters through a fixed order. initData reads
 * the intent, fills in the book from the local database when only an id came, shows what it has
 * and asks for the book's details. On success it merges device-side progress into the server copy,
 * and checkResource then asks whether the unpacked book exists; if it does not, the zip is
 * downloaded and extracted on this screen. onBookReady parses the book, enables the buttons and
 * asks for the submit status, which marks the finished parts. The buttons open the cover or result
 * screens, and tapping a failure message retries.
 */
package com.evrirex.parentsmeeting.modules.englishbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractBaseActivity;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishBookDetailContract;
import com.evrirex.parentsmeeting.modules.englishbook.contract.ListenFragmentContract;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookQuizEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SubmitStatusEntity;
import com.evrirex.parentsmeeting.modules.englishbook.http.ZipExtractorTask;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.EnglishBookDetailPresenter;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.ListenFragmentPresenter;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

import java.io.File;

/**
 * Detail screen of one picture book. It loads the book's details, downloads and unpacks the book
 * when it is not on the device yet, and then offers its three parts: listening, reading aloud and
 * the test (only when the book has one), each marked when already done. Opened from the shelf
 * with a stored book, from a link with a book id, or from a study-center lesson with course,
 * chapter, book and student-course ids.
 */
public class EnglishBookListDetailActivity extends AbstractBaseActivity implements EnglishBookDetailContract.View,
        ListenFragmentContract.View, View.OnClickListener {

    /**
     * Loads the details, checks for and downloads the zip, and fetches the submit status.
     */
    private EnglishBookDetailPresenter mPresenter;
    /**
     * Used only to parse the book's resources once it is unpacked.
     */
    private ListenFragmentPresenter resourcePresenter;
    private EnglishBookListEntity bookEntity;
    private String bookId;
    private boolean isFromStudy;
    private String courseId, chapterId, stuCourseId;
    /**
     * True once the book is unpacked and parsed; until then the part buttons ignore taps.
     */
    private boolean isReady;
    /**
     * Set while extraction runs; it blocks a second extraction and the retry tap.
     */
    private boolean isUnzipping;

    private ImageView ivCover;
    private TextView tvName, tvInfo, tvState, tvListen, tvRead, tvAnswer, tvResult;

    public static void startActivity(Context context, EnglishBookListEntity entity) {
        Intent intent = new Intent(context, EnglishBookListDetailActivity.class);
        intent.putExtra(EnglishBookConfig.BOOK_ENTITY, entity);
        // The id is sent too, and is empty when no entity is given.
        intent.putExtra(EnglishBookConfig.BOOK_ID, entity == null ? "" : entity.getBookId());
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String bookId) {
        Intent intent = new Intent(context, EnglishBookListDetailActivity.class);
        intent.putExtra(EnglishBookConfig.BOOK_ID, bookId);
        context.startActivity(intent);
    }

    /**
     * From a study-center lesson.
     */
    public static void startActivity(Context context, String courseId, String chapterId, String bookId, String stuCourseId) {
        Intent intent = new Intent(context, EnglishBookListDetailActivity.class);
        intent.putExtra(EnglishBookConfig.IS_FROM_STUDY, true);
        intent.putExtra(EnglishBookConfig.COURSE_ID, courseId);
        intent.putExtra(EnglishBookConfig.CHAPTER_ID, chapterId);
        intent.putExtra(EnglishBookConfig.BOOK_ID, bookId);
        intent.putExtra(EnglishBookConfig.STU_COURSE_ID, stuCourseId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        // No layout resource is used; initView builds the views and calls setContentView itself.
        return 0;
    }

    @Override
    protected void initView() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(Color.parseColor("#FFF7F8FA"));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = XesDensityUtils.dp2px(20);
        column.setPadding(pad, pad, pad, pad);
        scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvBack = new TextView(this);
        tvBack.setText("‹ 返回");
        tvBack.setTextSize(16);
        tvBack.setTextColor(Color.parseColor("#212831"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.gravity = Gravity.START;
        column.addView(tvBack, backParams);

        ivCover = new ImageView(this);
        ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(180), XesDensityUtils.dp2px(230));
        coverParams.topMargin = XesDensityUtils.dp2px(10);
        column.addView(ivCover, coverParams);
        tvName = text(19, "#212831", true);
        column.addView(tvName);
        tvInfo = text(14, "#ADB4BE", false);
        column.addView(tvInfo);
        tvState = text(14, "#FF9F00", false);
        column.addView(tvState);

        tvListen = button("听一听");
        tvRead = button("读一读");
        tvAnswer = button("练一练");
        tvResult = button("查看成绩");
        // The four buttons are added in this order below the text, each 220 by 46 dp with a 14 dp
        // gap above it.
        for (TextView tv : new TextView[]{tvListen, tvRead, tvAnswer, tvResult}) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(220), XesDensityUtils.dp2px(46));
            params.topMargin = XesDensityUtils.dp2px(14);
            column.addView(tv, params);
        }
        setContentView(scrollView);
        // The buttons start disabled and dimmed until onBookReady; the result button also stays
        // hidden until the submit status shows that reading is done.
        setButtonsEnabled(false);
        tvResult.setVisibility(View.GONE);
    }

    private TextView text(int size, String color, boolean bold) {
        TextView tv = new TextView(this);
        tv.setTextSize(size);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The top padding spaces the stacked text lines.
        tv.setPadding(0, XesDensityUtils.dp2px(6), 0, 0);
        return tv;
    }

    private TextView button(String label) {
        TextView tv = new TextView(this);
        tv.setText(label);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#2DB742"));
        // A 23 dp radius is half the 46 dp button height, so the ends are fully round.
        bg.setCornerRadius(XesDensityUtils.dp2px(23));
        tv.setBackground(bg);
        return tv;
    }

    private void setButtonsEnabled(boolean enabled) {
        for (TextView tv : new TextView[]{tvListen, tvRead, tvAnswer, tvResult}) {
            tv.setEnabled(enabled);
            // Disabled buttons are dimmed to 40 percent opacity.
            tv.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isFromStudy = intent.getBooleanExtra(EnglishBookConfig.IS_FROM_STUDY, false);
        courseId = intent.getStringExtra(EnglishBookConfig.COURSE_ID);
        chapterId = intent.getStringExtra(EnglishBookConfig.CHAPTER_ID);
        stuCourseId = intent.getStringExtra(EnglishBookConfig.STU_COURSE_ID);
        bookId = intent.getStringExtra(EnglishBookConfig.BOOK_ID);
        bookEntity = (EnglishBookListEntity) intent.getSerializableExtra(EnglishBookConfig.BOOK_ENTITY);
        // Opened with only an id, the book is looked up in the local database; opened with only an
        // entity, the id is taken from it.
        if (bookEntity == null && !TextUtils.isEmpty(bookId)) {
            bookEntity = EnglishBookDao.getInstance().findEnglishBook(bookId);
        }
        if (TextUtils.isEmpty(bookId) && bookEntity != null) {
            bookId = bookEntity.getBookId();
        }
        mPresenter = new EnglishBookDetailPresenter(this);
        resourcePresenter = new ListenFragmentPresenter(this);
        // A known book is shown at once; the request below runs in every case and replaces it.
        if (bookEntity != null) {
            showBook();
        }
        requestBook();
    }

    private void requestBook() {
        tvState.setText("加载中…");
        // The current entity, possibly null, is sent along with the id; this call also serves as
        // the retry after a failed load.
        mPresenter.requestEnglishBookById(this, bookEntity, bookId, isFromStudy);
    }

    @Override
    protected void initListener() {
        tvListen.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);
        tvResult.setOnClickListener(this);
        tvState.setOnClickListener(this);
    }

    private void showBook() {
        tvName.setText(bookEntity.getBookName());
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(bookEntity.getLevel())) {
            info.append("级别 ").append(bookEntity.getLevel());
        }
        if (!TextUtils.isEmpty(bookEntity.getWordNum())) {
            if (info.length() > 0) {
                info.append("  ·  ");
            }
            info.append(bookEntity.getWordNum()).append(" 词");
        }
        tvInfo.setText(info);
        String cover = !TextUtils.isEmpty(bookEntity.getPicUrl()) ? bookEntity.getPicUrl() : bookEntity.getCorverImage();
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.with(this).load(cover).into(ivCover);
        }
        // A quiz of " [] " counts as empty after trimming, so the test button stays hidden; hiding
        // it also sets HAS_TEST to false when a part is opened.
        boolean hasTest = !TextUtils.isEmpty(bookEntity.quiz) && !"[]".equals(bookEntity.quiz.trim());
        tvAnswer.setVisibility(hasTest ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestEnglishBookSuccess(EnglishBookListEntity result) {
        if (result == null) {
            requestEnglishBookFailure("绘本信息获取失败");
            return;
        }
        // Reading progress lives only on the device; the server's copy carries the book itself.
        EnglishBookListEntity local = EnglishBookDao.getInstance().findEnglishBook(result.getBookId());
        // The identity check skips the merge when the presenter hands back the stored object
        // itself.
        if (local != null && local != result) {
            result.listenContinuePage = local.listenContinuePage;
            result.evaluteContinuePage = local.evaluteContinuePage;
            result.answerContinuePage = local.answerContinuePage;
            result.isAtResultPage = local.isAtResultPage;
            result.setLocalBookUrl(local.getLocalBookUrl());
            result.setCorverImage(local.getCorverImage());
            result.setCoverVoiceUrl(local.getCoverVoiceUrl());
            // Completion is only carried upward: a book done on the device stays done even if the
            // server copy says otherwise.
            if (local.isComplete == 1) {
                result.isComplete = 1;
            }
        }
        bookEntity = result;
        bookId = result.getBookId();
        // The lesson's course and chapter are attached, so the reading screens get them with the
        // entity.
        if (isFromStudy) {
            bookEntity.setCourseId(courseId);
            bookEntity.setChapterId(chapterId);
        }
        showBook();
        checkResource();
    }

    @Override
    public void requestEnglishBookFailure(String errorMsg) {
        // A known book with a zip url can go on to its files without the details, for example when
        // offline.
        if (bookEntity != null && !TextUtils.isEmpty(bookEntity.getBookZipfile())) {
            // The stored book can still be read offline.
            checkResource();
            return;
        }
        showToast(errorMsg);
        tvState.setText("加载失败，点击重试");
    }

    private void checkResource() {
        // A locked book stops here, before any download.
        if (bookEntity.getIsLock() == 1) {
            tvState.setText("这本绘本还没有解锁哦");
            return;
        }
        // The answer arrives in isResourceExist, with whether the unpacked book is on the device
        // and where it is.
        mPresenter.getResource(bookEntity.getBookZipfile());
    }

    @Override
    public void isResourceExist(boolean isExist, String localFilePath) {
        if (isExist) {
            onBookReady(localFilePath);
        } else if (!TextUtils.isEmpty(bookEntity.getBookZipfile())) {
            tvState.setText("下载中 0%");
            // Progress, success and failure come back through downProgress, downSuccess and
            // downFailure.
            mPresenter.downloadload(this, bookEntity.getBookZipfile(), bookEntity.getBookName());
        } else {
            tvState.setText("绘本资源不存在");
        }
    }

    @Override
    public void downProgress(long current, long total) {
        // A total of 0 is skipped to avoid dividing by zero; for example, 512 of 2048 bytes shows
        // 25%.
        if (total > 0) {
            tvState.setText("下载中 " + (int) (current * 100 / total) + "%");
        }
    }

    @Override
    public void downSuccess() {
        // A repeated success report during extraction, or a screen that is closing, starts
        // nothing.
        if (isUnzipping || isFinishing()) {
            return;
        }
        isUnzipping = true;
        tvState.setText("解压中…");
        final File zip = EnglishBookApiAlls.getDownFile(bookEntity.getBookName(), bookEntity.getBookZipfile());
        final File dir = EnglishBookApiAlls.getZipDir(bookEntity.getBookZipfile());
        // Extraction runs as a task, and its listener receives the error, or null on success.
        new ZipExtractorTask(zip, dir, new ZipExtractorTask.UnZipListener() {
            @Override
            public void unZipCompleted(Exception e) {
                isUnzipping = false;
                // The zip is deleted in every outcome, so a retry downloads it again.
                XesFileUtils.deleteFile(zip);
                if (isFinishing()) {
                    return;
                }
                if (e != null) {
                    // A failed extraction also removes the partial folder, so the next check does
                    // not find an incomplete book.
                    XesFileUtils.deleteDir(dir);
                    tvState.setText("解压失败，点击重试");
                    return;
                }
                onBookReady(dir.getAbsolutePath());
            }
        }).execute();
    }

    @Override
    public void downFailure() {
        tvState.setText("下载失败，点击重试");
    }

    /**
     * The unpacked book is at localPath: pages, covers and audio are read and the book is stored,
     * then the parts already done are asked for.
     */
    private void onBookReady(String localPath) {
        // The local path is set first, since the parsers below read the book through this entity.
        bookEntity.setLocalBookUrl(localPath);
        BookParserUtil.initEnglishBookPageData(bookEntity);
        resourcePresenter.parseResource(bookEntity);
        BookParserUtil.updateCoverInfo(bookEntity);
        isReady = true;
        tvState.setText("");
        setButtonsEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EnglishBookConfig.IS_FROM_STUDY, isFromStudy);
        bundle.putString(EnglishBookConfig.BOOK_ID, bookId);
        bundle.putString(EnglishBookConfig.STU_COURSE_ID, stuCourseId);
        bundle.putString(EnglishBookConfig.COURSE_ID, courseId);
        bundle.putString(EnglishBookConfig.CHAPTER_ID, chapterId);
        // The answer comes back in getSubmitStatusSuccess; a null result leaves the labels as they
        // are.
        mPresenter.getSubmitStatus(this, bundle);
    }

    @Override
    public void getSubmitStatusSuccess(SubmitStatusEntity result) {
        if (result == null) {
            return;
        }
        tvListen.setText(result.listening == EnglishBookConfig.HAS_EVALUATED ? "听一听 ✓" : "听一听");
        tvRead.setText(result.reading == EnglishBookConfig.HAS_EVALUATED ? "读一读 ✓" : "读一读");
        tvAnswer.setText(result.test == EnglishBookConfig.HAS_EVALUATED ? "练一练 ✓" : "练一练");
        // Scores are offered only once reading aloud has been evaluated.
        tvResult.setVisibility(result.reading == EnglishBookConfig.HAS_EVALUATED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == tvState) {
            // A retry happens only when loading failed and nothing is running, which is detected
            // by the retry wording in the status text; taps on any other status text are ignored.
            if (!isReady && !isUnzipping && tvState.getText().toString().contains("重试")) {
                // Without a zip url the details must be loaded first; with one, only the file
                // check is repeated.
                if (bookEntity == null || TextUtils.isEmpty(bookEntity.getBookZipfile())) {
                    requestBook();
                } else {
                    checkResource();
                }
            }
            return;
        }
        if (!isReady) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putSerializable(EnglishBookConfig.BOOK_ENTITY, bookEntity);
        extras.putBoolean(EnglishBookConfig.IS_FROM_STUDY, isFromStudy);
        extras.putString(EnglishBookConfig.COURSE_ID, courseId);
        extras.putString(EnglishBookConfig.CHAPTER_ID, chapterId);
        extras.putString(EnglishBookConfig.STU_COURSE_ID, stuCourseId);
        // Whether the test part exists is read from the button visibility that showBook set.
        extras.putBoolean(EnglishBookConfig.HAS_TEST, tvAnswer.getVisibility() == View.VISIBLE);
        if (v == tvResult) {
            // Landscape books get the landscape result and cover screens; any other orientation
            // uses the portrait ones.
            if (bookEntity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                PbLandscapeActivity.startActivity(this, extras);
            } else {
                PbResultActivity.startActivity(this, extras);
            }
            return;
        }
        int state;
        if (v == tvListen) {
            state = EnglishBookConfig.STATE_LISTEN;
        } else if (v == tvRead) {
            state = EnglishBookConfig.STATE_EVALUTE;
        } else if (v == tvAnswer) {
            state = EnglishBookConfig.STATE_ANSWER;
        } else {
            return;
        }
        extras.putInt(EnglishBookConfig.BOOK_STATE, state);
        if (bookEntity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            EnglishBookCoverLandscapeActivity.startActivity(this, extras);
        } else {
            EnglishBookCoverActivity.startActivity(this, extras);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Progress may have changed in the reading screen.
        if (isReady && bookEntity != null) {
            // Only progress, quiz and completion are copied back; the quiz list is parsed again
            // from its JSON so that both stay in step.
            EnglishBookListEntity local = EnglishBookDao.getInstance().findEnglishBook(bookEntity.getBookId());
            if (local != null) {
                bookEntity.listenContinuePage = local.listenContinuePage;
                bookEntity.evaluteContinuePage = local.evaluteContinuePage;
                bookEntity.answerContinuePage = local.answerContinuePage;
                bookEntity.quiz = local.quiz;
                if (!TextUtils.isEmpty(local.quiz)) {
                    bookEntity.quizList = JSON.parseArray(local.quiz, BookQuizEntity.class);
                }
                bookEntity.isComplete = local.isComplete;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(EnglishBookConfig.IS_FROM_STUDY, isFromStudy);
            bundle.putString(EnglishBookConfig.BOOK_ID, bookId);
            bundle.putString(EnglishBookConfig.STU_COURSE_ID, stuCourseId);
            bundle.putString(EnglishBookConfig.COURSE_ID, courseId);
            bundle.putString(EnglishBookConfig.CHAPTER_ID, chapterId);
            // The status is fetched again so the marks reflect parts just finished.
            mPresenter.getSubmitStatus(this, bundle);
        }
    }

    @Override
    public void showToast(String msg) {
        // Empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }
}
