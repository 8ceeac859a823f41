/*
 * Shows the result screen of a read picture book and sends the child on to hear their own reading,
 * read again or do the test. The views are built in code by initView, and initData must run after
 * it because it uses those views. initData reads the book from the extras, saves it with
 * isAtResultPage set, then asks the presenter for the local audio check and the results. The
 * presenter answers through the PbResultContract.View callbacks, which fill the texts and show or
 * hide buttons. Each click builds one bundle for a reader screen, and finish clears and saves the
 * flag again.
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

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractBaseActivity;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.contract.PbResultContract;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookResultEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookPagesEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.OldUserAwardEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.RewardTipsEntity;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.PbResultPresenter;
import com.evrirex.parentsmeeting.modules.englishbook.utils.EnglishBookUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of a read book: the score and the child's totals, with ways to hear one's own reading,
 * read the book again or do its test. The book comes in the "bookEntity" extra. While this screen
 * is open the book is marked as being at its result page.
 */
public class PbResultActivity extends AbstractBaseActivity implements PbResultContract.View, View.OnClickListener {

    /**
     * Null until initData reads it. It is changed in place: page scores, myVoicePath and
     * isAtResultPage, and the last of these is written to the database.
     */
    private EnglishBookListEntity bookEntity;
    /**
     * Chooses the study center requests over the library ones, adds the course parameters in
     * requestResults and is passed on to every reader screen.
     */
    private boolean isFromStudy;
    /**
     * courseId and chapterId from the extras go only to the presenter; onClick forwards the book's
     * own course and chapter ids instead. stuCourseId is sent in requests only when isFromStudy is
     * set, and is forwarded on click.
     */
    private String courseId, chapterId, stuCourseId;
    private PbResultPresenter mPresenter;

    /**
     * Kept as fields because the presenter callbacks and onClick use them after initView has built
     * them.
     */
    private TextView tvScore, tvTotal, tvTips, tvMyRead, tvReadAgain, tvAnswer;

    /**
     * The bundle must carry the book under EnglishBookConfig.BOOK_ENTITY, or initData closes the
     * screen at once.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PbResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        // No layout resource is used; initView builds the view tree and calls setContentView
        // itself.
        return 0;
    }

    @Override
    protected void initView() {
        // fillViewport stretches the column to the screen height when the content is shorter than
        // the screen.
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

        ImageView ivCover = new ImageView(this);
        ivCover.setId(View.generateViewId());
        ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        column.addView(ivCover, new LinearLayout.LayoutParams(XesDensityUtils.dp2px(160), XesDensityUtils.dp2px(200)));
        // initData finds the cover and the name by these tags, so the strings "cover" and "name"
        // must match there.
        ivCover.setTag("cover");

        TextView tvName = text(18, "#212831", true);
        tvName.setTag("name");
        column.addView(tvName);
        tvScore = text(40, "#FF9F00", true);
        column.addView(tvScore);
        tvTotal = text(14, "#ADB4BE", false);
        column.addView(tvTotal);
        tvTips = text(14, "#FF5E50", false);
        // Stays hidden until whetherShowShareSuccess receives a tip it may show.
        tvTips.setVisibility(View.GONE);
        column.addView(tvTips);

        tvMyRead = button("听我读");
        tvReadAgain = button("再读一次");
        tvAnswer = button("做练习");
        // Adds the buttons top to bottom in this order, each 220 by 46 dp with 14 dp above it.
        for (TextView tv : new TextView[]{tvMyRead, tvReadAgain, tvAnswer}) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(220), XesDensityUtils.dp2px(46));
            params.topMargin = XesDensityUtils.dp2px(14);
            column.addView(tv, params);
        }
        setContentView(scrollView);
    }

    /**
     * Text size is in sp, the TextView default unit for setTextSize. The 6 dp top padding spaces
     * the stacked labels apart.
     */
    private TextView text(int size, String color, boolean bold) {
        TextView tv = new TextView(this);
        tv.setTextSize(size);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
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
        // The radius of 23 dp is half the 46 dp button height, so both ends are half circles.
        bg.setCornerRadius(XesDensityUtils.dp2px(23));
        tv.setBackground(bg);
        return tv;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        bookEntity = extras == null ? null : (EnglishBookListEntity) extras.getSerializable(EnglishBookConfig.BOOK_ENTITY);
        // Missing extras or a missing book end the screen here; finish checks bookEntity for null
        // for this case.
        if (bookEntity == null) {
            finish();
            return;
        }
        isFromStudy = extras.getBoolean(EnglishBookConfig.IS_FROM_STUDY, false);
        courseId = extras.getString(EnglishBookConfig.COURSE_ID);
        chapterId = extras.getString(EnglishBookConfig.CHAPTER_ID);
        stuCourseId = extras.getString(EnglishBookConfig.STU_COURSE_ID);
        mPresenter = new PbResultPresenter(this);
        mPresenter.setCourseId(bookEntity, bookEntity.getCourseId(), courseId, chapterId);

        View root = getWindow().getDecorView();
        ImageView ivCover = root.findViewWithTag("cover");
        // Falls back to picUrl when the cover image is empty. If both are empty, nothing is
        // loaded.
        String cover = !TextUtils.isEmpty(bookEntity.getCorverImage()) ? bookEntity.getCorverImage() : bookEntity.getPicUrl();
        if (ivCover != null && !TextUtils.isEmpty(cover)) {
            ImageLoader.with(this).load(cover).into(ivCover);
        }
        TextView tvName = root.findViewWithTag("name");
        if (tvName != null) {
            tvName.setText(bookEntity.getBookName());
        }
        // The test button is shown only when the book has at least one quiz.
        tvAnswer.setVisibility(bookEntity.quizList != null && !bookEntity.quizList.isEmpty() ? View.VISIBLE : View.GONE);
        // Starts hidden; getBookResultsSuccess or hasLocalAudio shows it once some page has a
        // recording.
        tvMyRead.setVisibility(View.GONE);

        bookEntity.isAtResultPage = true;
        // Saving right away keeps the flag in the database while the screen is open; finish clears
        // it.
        EnglishBookDao.getInstance().saveEnglishBook(bookEntity);

        mPresenter.checkLocalAudio(bookEntity, isFromStudy);
        requestResults();
    }

    /**
     * Books from the library send only bookId and stuId. Books from the study center also send
     * courseId, planId (the chapter id) and stuCourseId, with null sent as "".
     */
    private void requestResults() {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookEntity.getBookId());
        params.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        if (isFromStudy) {
            params.put("courseId", bookEntity.getCourseId() == null ? "" : bookEntity.getCourseId());
            params.put("planId", bookEntity.getChapterId() == null ? "" : bookEntity.getChapterId());
            params.put("stuCourseId", stuCourseId == null ? "" : stuCourseId);
        }
        mPresenter.getBookResults(this, params, isFromStudy);
    }

    @Override
    protected void initListener() {
        tvMyRead.setOnClickListener(this);
        tvReadAgain.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three targets get the same book, flags and ids, with CAN_SCROLL set to true; only
        // the state and the page index differ.
        Bundle extras = new Bundle();
        extras.putSerializable(EnglishBookConfig.BOOK_ENTITY, bookEntity);
        extras.putBoolean(EnglishBookConfig.IS_FROM_STUDY, isFromStudy);
        extras.putString(EnglishBookConfig.COURSE_ID, bookEntity.getCourseId());
        extras.putString(EnglishBookConfig.CHAPTER_ID, bookEntity.getChapterId());
        extras.putString(EnglishBookConfig.STU_COURSE_ID, stuCourseId);
        extras.putBoolean(EnglishBookConfig.CAN_SCROLL, true);
        if (v == tvMyRead) {
            extras.putInt(EnglishBookConfig.BOOK_STATE, EnglishBookConfig.STATE_MY_READ);
            extras.putInt(EnglishBookConfig.PAGE_INDEX, 0);
            openReader(extras);
        } else if (v == tvReadAgain) {
            // Reading again starts from the first page with the old scores cleared.
            for (EnglishBookPagesEntity page : bookEntity.getEnglishBookPagesEntityList()) {
                page.setTotalScore(0);
            }
            extras.putInt(EnglishBookConfig.BOOK_STATE, EnglishBookConfig.STATE_EVALUTE);
            extras.putInt(EnglishBookConfig.PAGE_INDEX, 0);
            openReader(extras);
            // Only "read again" closes this screen, so finish clears isAtResultPage. The other two
            // leave it on the back stack to return to.
            finish();
        } else if (v == tvAnswer) {
            extras.putInt(EnglishBookConfig.BOOK_STATE, EnglishBookConfig.STATE_ANSWER);
            openReader(extras);
        }
    }

    /**
     * Landscape books open the landscape reader, except in the test state, which always uses
     * EnglishReadBookActivity. For example, landscape with STATE_EVALUTE goes to the landscape
     * reader, and landscape with STATE_ANSWER goes to the portrait one.
     */
    private void openReader(Bundle extras) {
        if (bookEntity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && extras.getInt(EnglishBookConfig.BOOK_STATE) != EnglishBookConfig.STATE_ANSWER) {
            EnglishLandscapeActivity.startActivity(this, extras);
        } else {
            EnglishReadBookActivity.startActivity(this, extras);
        }
    }

    @Override
    public void getBookResultsSuccess(BookResultEntity result) {
        if (result == null) {
            return;
        }
        // A bookScore of 85 shows "超过了85%的小朋友". Zero or below leaves the line empty.
        tvScore.setText(result.bookScore > 0 ? "超过了" + result.bookScore + "%的小朋友" : "");
        // totalSpeakTime is divided by 1000 before formatTime, so 125000 passes 125.
        tvTotal.setText("已读完 " + result.totalReadBooks + " 本绘本，朗读时长 "
                + EnglishBookUtil.formatTime((int) (result.totalSpeakTime / 1000)));
        // Recordings kept by the server fill the pages whose recording is not on this device.
        List<String> urls = result.url;
        List<EnglishBookPagesEntity> pages = bookEntity.getEnglishBookPagesEntityList();
        if (urls != null && pages != null) {
            boolean any = false;
            // Pairs urls and pages by index up to the shorter list. A path already on the page is
            // kept, and a url only fills an empty one. any becomes true when any page ends up with
            // a path.
            for (int i = 0; i < urls.size() && i < pages.size(); i++) {
                if (TextUtils.isEmpty(pages.get(i).myVoicePath) && !TextUtils.isEmpty(urls.get(i))) {
                    pages.get(i).myVoicePath = urls.get(i);
                }
                any |= !TextUtils.isEmpty(pages.get(i).myVoicePath);
            }
            // This callback can only show the button; hasLocalAudio is the one that can hide it
            // again.
            if (any) {
                tvMyRead.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getBookResultsFailure(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void hasLocalAudio(boolean hasAudio, boolean isFree) {
        // The button is shown only when the presenter reports audio and at least one page has
        // myVoicePath. This also hides a button shown by the results, so whichever callback comes
        // last decides.
        boolean hasRecording = false;
        for (EnglishBookPagesEntity page : bookEntity.getEnglishBookPagesEntityList()) {
            hasRecording |= !TextUtils.isEmpty(page.myVoicePath);
        }
        tvMyRead.setVisibility(hasAudio && hasRecording ? View.VISIBLE : View.GONE);
    }

    @Override
    public void whetherShowShareSuccess(RewardTipsEntity result) {
        // A tip is shown only when display is 1 and the text is not empty; otherwise the view is
        // left as it was.
        if (result != null && result.display == 1 && !TextUtils.isEmpty(result.tips)) {
            tvTips.setText(result.tips);
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void whetherShowShareFailure() {
        tvTips.setVisibility(View.GONE);
    }

    @Override
    public void oldUserAwardSuccess(OldUserAwardEntity result) {
        // Toasts only when display is 1; showToast drops an empty message.
        if (result != null && result.display == 1) {
            showToast(result.toast);
        }
    }

    @Override
    public void oldUserAwardFailure() {
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are dropped, so a failure without text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    public void finish() {
        // bookEntity may be null when initData ended early. The save runs only when the flag was
        // set, so the database is written once on leaving.
        if (bookEntity != null && bookEntity.isAtResultPage) {
            bookEntity.isAtResultPage = false;
            EnglishBookDao.getInstance().saveEnglishBook(bookEntity);
        }
        super.finish();
    }
}
