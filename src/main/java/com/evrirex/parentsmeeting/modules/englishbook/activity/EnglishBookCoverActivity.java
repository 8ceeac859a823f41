/*
 * Shows a book's cover image, plays its cover audio, and opens the reading screen once that audio
 * finishes. initBundle runs inside getContentView and fills the entity, orientation, cover image,
 * voice URL and bookState that initView, initData, initListener and the lifecycle methods read.
 * needInflateView gates every view, presenter, EventBus and audio step on whether intent extras
 * were present. The static startActivity decides first whether a cover is needed at all, and sends
 * books with no cover audio, or with bookState 3, straight to a reader. The presenter follows
 * pause and resume, and onPlayCompleted starts the landscape or portrait reader, then finishes
 * this screen 100 ms later.
 */
package com.evrirex.parentsmeeting.modules.englishbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractBaseActivity;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishBookCoverContract;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.imp.ViewVisible;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.EnglishBookCoverPresenter;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnglishBookCoverActivity extends AbstractBaseActivity implements EnglishBookCoverContract.View, View.OnClickListener, ViewVisible {
    private ImageView ivBack;
    private FrameLayout flRoot;
    private int orientation;
    private ImageView ivEnglishVbook;
    private ImageView ivEnglishHbook;
    private FrameLayout flVBook, flHBook;
    private EnglishBookCoverContract.Presenter mPresenter;
    private String coverImage, mCoverVoiceUrl;
    private int bookState;
    private Bundle extras;
    /**
     * Cleared by onBackPressed, so a playback completion that arrives after the user backs out
     * does not open the reader.
     */
    private boolean isNext = true;
    private boolean needInflateView = false;//数据不齐整，不初始化布局，不播放封面语音
    private EnglishBookListEntity mEnglishBookListEntity;
    /**
     * Saved in onSaveInstanceState and restored in initBundle, which then sets it true whenever
     * extras exist; onPlayCompleted writes false into the extras it passes to the reader.
     */
    private boolean oritentionChanged = false;
    private boolean isNiuJin = false; //系列教材，默认是纵向封面

    @Override
    public int getContentView() {
        // The layout id is returned only after the fields that initView, initData and the
        // lifecycle methods test have been filled from the intent.
        initBundle();
        return R.layout.activity_english_book_cover;
    }

    @Override
    public void initView() {
        if (needInflateView) {
            EventBus.getDefault().register(this);
            flRoot = findViewById(R.id.fl_root_cover_englishbook);
            ivBack = findViewById(R.id.iv_back_cover_englishbook);
            int resourceId = R.drawable.englishbook_home_detail_bg_horizontal;
            // The landscape background is the default, and only a portrait book orientation swaps
            // in the portrait one, so any other value keeps landscape; this is the book's
            // orientation, not the device's.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                resourceId = R.drawable.englishbook_home_detail_bg;
            }
            flRoot.setBackgroundResource(resourceId);
            ivEnglishVbook = findViewById(R.id.iv_item_detail_v_list_englishbook);
            ivEnglishHbook = findViewById(R.id.iv_item_detail_h_list_englishbook);
            flVBook = findViewById(R.id.fl_cover_v_englishbook);
            flHBook = findViewById(R.id.fl_cover_h_englishbook);
        }
    }

    @Override
    public void initData() {
        if (needInflateView) {
            mPresenter = new EnglishBookCoverPresenter(this);
            // The cover is drawn and its audio started only when a voice URL is present; with an
            // empty URL the views stay as the layout sets them.
            if (!TextUtils.isEmpty(mCoverVoiceUrl)) {
                fillData();
            }
        }
        // This runs even when needInflateView is false, but with no entity there is nothing to
        // mark.
        if( mEnglishBookListEntity==null){
            return;
        }
        // 首次进入时把对应状态的续读页从 -1 置为 0 并保存
        switch (bookState) {
            case 1:
                if(mEnglishBookListEntity.listenContinuePage==-1){
                    mEnglishBookListEntity.listenContinuePage=0;
                    EnglishBookDao.getInstance().saveEnglishBook(mEnglishBookListEntity);
                }
                break;
            case 2:
                if(mEnglishBookListEntity.evaluteContinuePage==-1){
                    mEnglishBookListEntity.evaluteContinuePage=0;
                    EnglishBookDao.getInstance().saveEnglishBook(mEnglishBookListEntity);
                }
                break;
            case 3:
                if(mEnglishBookListEntity.answerContinuePage==-1){
                    mEnglishBookListEntity.answerContinuePage=0;
                    EnglishBookDao.getInstance().saveEnglishBook(mEnglishBookListEntity);
                }
                break;
        }
    }

    @Override
    public void initListener() {
        if (needInflateView) {
            ivBack.setOnClickListener(this);
        }
    }

    /**
     * Starts the cover audio through the presenter, then loads coverImage into one of the two
     * image views and hides the other frame. When isNiuJin is set (catalogId above 40), the
     * portrait view is always used; otherwise the book orientation picks the view. An orientation
     * that is neither portrait nor landscape loads no image and changes no visibility.
     */
    private void fillData() {
        mPresenter.play(this, mCoverVoiceUrl);
        if (isNiuJin) {//封面固定是竖向的
            ImageLoader.with(this).load(coverImage).into(ivEnglishVbook);
            gone(flHBook, ivEnglishHbook);
            visible(flVBook, ivEnglishVbook);
        } else {
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    ImageLoader.with(this).load(coverImage).into(ivEnglishVbook, new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable bitmap) {
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                    gone(flHBook, ivEnglishHbook);
                    visible(flVBook, ivEnglishVbook);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    ImageLoader.with(this).load(coverImage).into(ivEnglishHbook, new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable bitmap) {
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                    gone(flVBook, ivEnglishVbook);
                    visible(flHBook, ivEnglishHbook);
                    break;
            }
        }
    }


    /**
     * Copies only the page count and page list from the posted entity into the held one, keeping
     * the held entity's other fields, such as its continue pages, as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBookEntity(EnglishBookListEntity mEnglishBookListEntity) {
        this.mEnglishBookListEntity.setBookPages(mEnglishBookListEntity.getBookPages());
        this.mEnglishBookListEntity.setEnglishBookPagesEntityList(mEnglishBookListEntity.getEnglishBookPagesEntityList());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(needInflateView){
            // mPresenter exists whenever needInflateView is true, because initData creates it
            // under the same flag; onResume relies on the same pairing.
            mPresenter.pause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(needInflateView){
            // Stops and releases the player obtained for the application context, then drops the
            // EventBus registration that initView made under the same flag.
            AudioPlayerManager.get(ContextManager.getApplication()).stop();
            AudioPlayerManager.get(ContextManager.getApplication()).release();
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needInflateView) {
            mPresenter.resume(this);
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isNext is cleared after the back navigation, so any later onPlayCompleted does nothing.
        isNext = false;
    }

    /**
     * Routes a book before any cover screen opens, and starts nothing if extras hold no entity. An
     * empty page list is parsed again and the new entity written back to extras, and a missing
     * voice URL triggers one more cover lookup. Only a book that then has a voice URL and a
     * bookState other than 3 opens this cover screen. Otherwise canScroll is set false, and a
     * landscape book not in state 3 goes to EnglishLandscapeActivity. Example: a landscape book
     * with bookState 3 opens EnglishReadBookActivity.
     */
    public static void startActivity(Context context, Bundle extras) {

        int bookState = extras.getInt("bookState");
        EnglishBookListEntity mEnglishBookListEntity = (EnglishBookListEntity) extras.getSerializable("bookEntity");
        if(mEnglishBookListEntity==null){
            return;
        }
        //兜底处理，没有页面数据时重新解析
        if (mEnglishBookListEntity.getEnglishBookPagesEntityList() == null
                || mEnglishBookListEntity.getEnglishBookPagesEntityList().size() == 0) {
            mEnglishBookListEntity = BookParserUtil.initEnglishBookPageData(mEnglishBookListEntity);
            extras.putSerializable("bookEntity", mEnglishBookListEntity);
        }
        //如果这个时候还没有封面信息和封面音频，那么就再次处理一次
        if (TextUtils.isEmpty(mEnglishBookListEntity.getCoverVoiceUrl())) {
            // The return value is not used; the next check reads the voice URL again from the same
            // entity object.
            BookParserUtil.updateCoverInfo(mEnglishBookListEntity);
        }
        if (TextUtils.isEmpty(mEnglishBookListEntity.getCoverVoiceUrl())||bookState==3) {//如果没有封面音频，或者是已作答书籍，直接跳转到阅读页
            extras.putBoolean("canScroll", false);
            //判断是否是横向书籍
            if (mEnglishBookListEntity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE&&bookState!=3) {
                EnglishLandscapeActivity.startActivity(context, extras);
            } else {
                EnglishReadBookActivity.startActivity(context, extras);
            }
        } else {
            Intent intent = new Intent(context, EnglishBookCoverActivity.class);
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }

    @Override
    public void onPlayCompleted(String voice) {
        // Completions for any other audio are ignored because the voice must equal mCoverVoiceUrl;
        // the reader then receives canScroll and oritentionChanged both false.
        if (mCoverVoiceUrl.equals(voice) && isNext) {
            extras.putBoolean("canScroll", false);
            extras.putBoolean("oritentionChanged", false);
            //判断是否是横向书籍
            if (mEnglishBookListEntity!=null&&mEnglishBookListEntity.getOrientation() == Configuration.ORIENTATION_LANDSCAPE&&bookState!=3) {
                EnglishLandscapeActivity.startActivity(EnglishBookCoverActivity.this, extras);
            } else {
                EnglishReadBookActivity.startActivity(EnglishBookCoverActivity.this, extras);
            }
            //100毫秒后结束封面页
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    EnglishBookCoverActivity.this.finish();
                }
            }, 100);
        }
    }

    /**
     * Everything is read from the intent extras; with no extras, needInflateView stays false and
     * the views, presenter, EventBus and audio are all skipped. The inherited savedInstanceState
     * is non-null on recreation and supplies the saved oritentionChanged value.
     */
    private void initBundle() {
        extras = getIntent().getExtras();
        if (extras != null) {
            if (savedInstanceState != null) {
                oritentionChanged = savedInstanceState.getBoolean("oritentionChanged", false);
            }
            mEnglishBookListEntity = (EnglishBookListEntity) getIntent().getSerializableExtra("bookEntity");
            orientation = mEnglishBookListEntity.getOrientation();
            needInflateView = true;
            if (!oritentionChanged) {
                oritentionChanged = true;
            }
            if (needInflateView) {
                coverImage = mEnglishBookListEntity.getCorverImage();
                mCoverVoiceUrl = mEnglishBookListEntity.getCoverVoiceUrl();
                bookState = extras.getInt("bookState");
            }
            if (mEnglishBookListEntity != null) {
                // A catalogId above 40, for example 41, sets isNiuJin, so fillData always uses the
                // portrait cover; 40 or below follows the book orientation.
                isNiuJin = mEnglishBookListEntity.getCatalogId() > 40 ? true : false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon reuses onBackPressed, so it also clears isNext; every click is then
        // reported to the Sensors Data auto-track helper.
        if (v.getId() == R.id.iv_back_cover_englishbook) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        XrsCrashReport.d("englishbooktoolarge", "EnglishBookCoverActivity onsaveinstance");
        super.onSaveInstanceState(outState);
        // Written after super so that initBundle can read it back from savedInstanceState when the
        // activity is recreated.
        outState.putBoolean("oritentionChanged", oritentionChanged);
    }

    /**
     * Each of these helpers sets one visibility on every view passed in; fillData uses gone and
     * visible to swap the two cover frames.
     */
    @Override
    public void visible(View... array) {
        for (View view : array) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void invisible(View... array) {
        for (View view : array) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void gone(View... array) {
        for (View view : array) {
            view.setVisibility(View.GONE);
        }
    }
}
