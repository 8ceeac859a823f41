/*
 * Shows an English passage with part of its words covered by tappable spans, lets the user pick
 * the covered fraction from a bottom popup, and hosts an audio player for the passage. initData
 * runs in onStart and reads the title, body, ids and audio address from the serializable
 * "rct_help_entity" argument. onResume runs after onStart, so those values are already there when
 * it sets up the player through PlayAndProgressView and then applies the current rate. Applying a
 * rate goes through onChangeKouziRate, which updates the label, highlights the popup item, closes
 * the popup and rebuilds the spans in doTransfText. mRate is the state these steps share.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorRctMainActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctHelpEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.manager.EnglishPlayerManager;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.PlayAndProgressView;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.replacespan.ReplaceSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class EnMorBuckleModeFragment extends Fragment {
    private TextView mTvTitle;
    private TextView mTvChapContent;
    private TextView mTvRate;
    private TextView mTvGoToRct;
    private TextView mTvRateItem80;
    private TextView mTvRateItem60;
    private TextView mTvRateItem40;
    private TextView mTvRateItem20;
    private TextView mTvRateItem100;

    private String mRctId;
    private String mStuId;
    private String mTaskId;

    private String mTextTitle;
    private String mTextChapContent;
    private PopupWindow mPopupWindow;
    private View mPopView;
    private Context mContext;
    private SimpleExoPlayer mPlayer;
    private PlayAndProgressView mPlayView;
    private String mUrl;
    private String[] mTextArr;
    private ArrayList mNeedRepStrList;
    /**
     * Fraction of tokens to cover, starting at 0.6. It is only assigned from the RATE constants or
     * from itself, which is why the exact float == checks in setSelectedRateRed, addUmsAgentLog,
     * setTvKouziRate and doTransfText match.
     */
    private float mRate = 0.6f;
    /**
     * RATE100 and SPEED1X are both 1f, so choosing the 100 item takes the full-text path: the
     * plain passage is shown, the label reads R.string.quanwen and the 11441 event is logged.
     */
    private static final float RATE100 = 1f;
    private static final float RATE80 = 0.8f;
    private static final float RATE60 = 0.6f;
    private static final float RATE40 = 0.4f;
    private static final float RATE20 = 0.2f;
    private static final float SPEED1X = 1F;
    /**
     * When this is 1, onResume only pauses an existing player and returns, so neither player setup
     * nor the rate is applied on that resume.
     */
    private int mCurMode;
    private Activity mActivity;
    private static final float DEFAULT_PITCH = 1.0f;
    EnglishReadRctHelpEntity mEnglishReadRctHelpEntity;
    SpannableStringBuilder mSpannableStringBuilder;

    public EnMorBuckleModeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngMorReadConstant.logger.i("onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EngMorReadConstant.logger.i("onCreateView");
        mContext = getContext();
        mActivity = getActivity();
        mNeedRepStrList = new ArrayList();
        View rootView = inflater.inflate(R.layout.fragment_buckle_mode, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            //仅在fragment已添加时初始化数据
            initData();
        }
    }

    private void initView(View rootView) {
        mTvRate = rootView.findViewById(R.id.tv_kouzi_rate);
        mTvTitle = rootView.findViewById(R.id.tv_chapter_title_for_kou_zi);
        mTvChapContent = rootView.findViewById(R.id.tv_chapter_content_for_kou_zi);
        mPlayView = rootView.findViewById(R.id.play_and_pro_in_kouzi);
        mTvGoToRct = rootView.findViewById(R.id.tv_go_to_rct_en_mor);
    }

    private void initData() {
        // The arguments must carry this entity, because every later step reads from it; the same
        // object is forwarded when opening EnMorRctMainActivity.
        mEnglishReadRctHelpEntity = (EnglishReadRctHelpEntity) getArguments().getSerializable("rct_help_entity");
        getStuTaskTextId();
        /*获取文章标题*/
        mTextTitle = mEnglishReadRctHelpEntity.getTitle();
        if(!TextUtils.isEmpty(mTextTitle)){
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTextTitle);
        }else{
            mTvTitle.setVisibility(View.GONE);
        }
        // Inflating the popup here makes the rate item views exist before onResume calls
        // onChangeKouziRate, whose setSelectedRateRed writes to them.
        initPop();
        mTextChapContent = mEnglishReadRctHelpEntity.getBody();
        mTvChapContent.setText(mTextChapContent);
        /*为了替换文本的处理*/
        mTextArr = mTextChapContent.split(" ");
        // Tokens keep their punctuation and line breaks, since only single spaces separate them.
        EngMorReadConstant.logger.i("mTextChapContent = "+ mTextChapContent);
        EngMorReadConstant.logger.i("mTextArr = "+ Arrays.toString(mTextArr));
        mSpannableStringBuilder = new SpannableStringBuilder(mTextChapContent);

        mTvGoToRct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EngMorReadConstant.umsAgentCusBusiness(R.string.englishmorningread_11446);
                // Opens the reading screen with the same entity and finishes the host activity, so
                // going back does not return to this screen.
                Intent intent = new Intent(getContext(), EnMorRctMainActivity.class);
                intent.putExtra("rct_help_entity", mEnglishReadRctHelpEntity);
                startActivity(intent);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpeedList();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void getStuTaskTextId() {
        mStuId = mEnglishReadRctHelpEntity.getStuId();
        mTaskId = mEnglishReadRctHelpEntity.getTaskId();
        mRctId = mEnglishReadRctHelpEntity.getTextId();
    }

    /**
     * Each time the popup opens, initPop inflates a fresh view, so any item coloured earlier is
     * reset and only the current rate is red. Each item then gets a handler carrying its own rate,
     * and the window spans the full screen width and a third of its height at the bottom.
     */
    private void showSpeedList() {
        initPop();
        setSpeedItemClick(mTvRateItem80, RATE80);
        setSpeedItemClick(mTvRateItem60, RATE60);
        setSpeedItemClick(mTvRateItem40, RATE40);
        setSpeedItemClick(mTvRateItem20, RATE20);
        setSpeedItemClick(mTvRateItem100, RATE100);
        mPopupWindow = new PopupWindow(mPopView, XesScreenUtils.getScreenWidth(), XesScreenUtils.getScreenHeight()/3);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The background drawable, outside touch and focus together let a tap outside or the back
        // key dismiss the popup, and the listener above then restores the window alpha.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.speed_window_anim_style);
        mPopupWindow.showAtLocation(mTvRate, Gravity.BOTTOM, 0, 0);
        // Dims the host window to half opacity while the popup is open.
        backgroundAlpha(0.5f);
    }

    private void initPop() {
        mPopView = View.inflate(mContext, R.layout.view_kouzi_rate_popwindow, null);
        mTvRateItem80 = (TextView) mPopView.findViewById(R.id.tv_80);
        mTvRateItem60 = mPopView.findViewById(R.id.tv_60);
        mTvRateItem40 = (TextView) mPopView.findViewById(R.id.tv_40);
        mTvRateItem20 = (TextView) mPopView.findViewById(R.id.tv_20);
        mTvRateItem100 = (TextView) mPopView.findViewById(R.id.tv_100);
        setSelectedRateRed();
    }

    /**
     *
     * @param bgAlpha 背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not only this fragment's views; 1
        // restores full opacity.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    private void setSpeedItemClick(TextView tvRate,final float rate) {
        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is logged first and then applied; onChangeKouziRate also closes the
                // popup.
                addUmsAgentLog(rate);
                mSpannableStringBuilder.clearSpans();
                onChangeKouziRate(rate,mTextArr);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Maps each rate to its analytics string id; 0.6 and any unmatched value fall back to 11444.
     */
    private void addUmsAgentLog(float rate) {
        int umsId = R.string.englishmorningread_11444;
        if(SPEED1X == rate){
            umsId=R.string.englishmorningread_11441;
        }else if(RATE20 == rate){
            umsId=R.string.englishmorningread_11442;

        }else if(RATE40 == rate){
            umsId=R.string.englishmorningread_11443;

        }else if(RATE60 == rate){
            umsId=R.string.englishmorningread_11444;

        }else if(RATE80 == rate){
            umsId=R.string.englishmorningread_11445;
        }
        EngMorReadConstant.umsAgentCusBusiness(umsId);
    }

    /**
     * 修改挖空率
     */
    private void onChangeKouziRate(float rate,String[] str) {
        // The rate is stored first because setTvKouziRate and setSelectedRateRed read mRate. The
        // popup is closed next, and only then are the spans regenerated.
        mRate = rate;
        setTvKouziRate();
        setSelectedRateRed();
        dimissSpeedPop();
        doTransfText(rate,str);
    }

    /**
     * 处理文章
     * @param rate
     */
    private String doTransfText(float rate,String[] mTextArr ) {
        // A new builder is made from the original passage on every call, so spans from an earlier
        // rate never carry over.
        String text_chap = mTextChapContent;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(mTextChapContent);
        spannableString.clearSpans();
        mRate = rate;
        // At the full-text rate the plain string is shown, leaving no covered words.
        if(rate == SPEED1X){
            mTvChapContent.setText(text_chap);
            return text_chap;
        }
        String[] needRepStrList = mTextArr.clone();
        // Each loop pass is one random pick. For example, 5 tokens at rate 0.4 give passes at a=0
        // and a=1. A pick can repeat an index or fail the checks below, so fewer words than the
        // rate suggests may end up covered.
        int totalWordCount = needRepStrList.length;
        /* 每次尝试都计数，跳过的单词同样占用一次 */
        for (float a = 0; a < totalWordCount * rate; a += 1) {
            /* 任取一个单词，idx是被选择的单词index  */
            int idx = new Random().nextInt(totalWordCount);
            StringBuffer hiddenStrBuffer = new StringBuffer();
            String needRepStr = needRepStrList[idx];
            EngMorReadConstant.logger.i("before needRepStr = "+needRepStr+ " length = " + needRepStr.length()+ " "+needRepStr.contains("\n"));
            if(needRepStr.contains("\n")){
                /*如果有换行符，跳过*/
                EngMorReadConstant.logger.i("needRepStr = "+needRepStr);
                continue;
            }
            if( 1 == needRepStr.toCharArray().length &&Character.isLetter( needRepStr.toCharArray()[0] )){
                /*如果该length为1并且是字母，跳过*/
                EngMorReadConstant.logger.i("needRepStr = "+needRepStr);
                continue;
            }
            // Only the first occurrence of the token is located; in "We like red apples today" the
            // token red is found at 8, giving endIndex 11.
            int idxT = text_chap.indexOf(needRepStr);
            int endIndex = idxT +needRepStr.length();
            // Drops tokens that are not found and tokens whose match reaches the end of the text,
            // because charAt(endIndex) below needs a following character. In the example, today
            // ends at 24, which equals the length, so it is skipped.
            if(idxT == -1 || idxT>=mTextChapContent.length() || endIndex>=mTextChapContent.length()) {
                continue;
            }
            // A space is required on both sides of the match. This skips the passage's first token
            // (idxT 0) and any token whose first occurrence sits inside a longer word or right
            // after a line break.
            if(idxT - 1 < 0 || (text_chap.charAt(idxT-1)!=' ') || (text_chap.charAt(endIndex)!=' ')) {
                continue;
            }
            ReplaceSpan replaceSpan= new ReplaceSpan();
            replaceSpan.setWidth(needRepStr);
            // A touch on the span switches its text between null and getWidthStr() and redraws the
            // TextView; the up handler does nothing.
            replaceSpan.setOnActionDown(new ReplaceSpan.OnDown(){
                @Override
                public void OnDown(TextView textView, int type, ReplaceSpan span) {
                    if(span.getMText()!=null){
                        span.setMText(null);
                    }else {
                        span.setMText(span.getWidthStr());
                    }
                    textView.invalidate();
                }
            });
            replaceSpan.setOnActionUp(new ReplaceSpan.OnUp() {
                @Override
                public void OnUp(TextView textView, Spannable buffer, int type, ReplaceSpan span) {
                }
            });
            // Covers [idxT, endIndex); if the same token is picked again, another span is added
            // over the same range.
            spannableString.setSpan(replaceSpan,idxT, endIndex,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTvChapContent.setText(spannableString);
        // The movement method receives the TextView's touch events, which is how touches reach the
        // spans' handlers.
        mTvChapContent.setMovementMethod(ReplaceSpan.Method);
        // Returns the plain passage without spans; onChangeKouziRate ignores the result.
        return spannableString.toString();
    }

    /**
     * Also works when no popup is showing, as when called from onResume; the window alpha is reset
     * either way.
     */
    private void dimissSpeedPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        backgroundAlpha(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EngMorReadConstant.logger.i("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EngMorReadConstant.logger.i("onDetach");
    }

    @Override
    public void onStop() {
        super.onStop();
        EngMorReadConstant.logger.i("onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        EngMorReadConstant.logger.i("onPause");
        if (mPlayView != null) {
            mPlayView.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EngMorReadConstant.logger.i("onResume mCurMode = "+mCurMode);
        // In mode 1 the player, if any, is only paused, and the rest of the setup is skipped.
        if(mCurMode ==1){
            if (mPlayer!=null){
                mPlayer.setPlayWhenReady(false);
            }
            SensorsDataAutoTrackHelper.trackFragmentResume(this);
            return;
        }
        // Any exception from the setup below is logged and swallowed, so the analytics resume call
        // still runs.
        try {

        mUrl = mEnglishReadRctHelpEntity.getAudio();
        if (mPlayer == null) {
            // The player is created once at normal speed and pitch, then reused on later resumes.
            mPlayer = EnglishPlayerManager.getmInstance().startWithSpeed(getContext(), mUrl, DEFAULT_PITCH, SPEED1X, 0);
        }
        mPlayView.setPlayer(mPlayer, SPEED1X, DEFAULT_PITCH,mUrl);
        mPlayView.setIds(mStuId, mTaskId, mRctId);
        mPlayView.justRecoverCacheData();
        mPlayView.recoverPlayerStatus(false);
        // With no audio address, the play view's onResume is not called, but the rate is still
        // applied.
        if (mUrl == null) {
            EngMorReadConstant.logger.i("听力url为空");
            mPlayView.setIds(mStuId, mTaskId, mRctId);
            onChangeKouziRate(mRate, mTextArr);
        } else {
            /*挖空率放在mPlayView恢复player状态之后*/
            mPlayView.onResume();
            onChangeKouziRate(mRate, mTextArr);
        }
        } catch (Exception e) {
            EngMorReadConstant.logger.i("Exception "+e.getMessage());
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 恢复挖空率显示
     */
    private void reStoreKouziRate() {
        getStuTaskTextId();
        setTvKouziRate();
        setSelectedRateRed();
    }

    private void setTvKouziRate() {
        if (SPEED1X == mRate) {
            mTvRate.setText(getString(R.string.quanwen));
        } else {
            // For example, 0.4 becomes "40" followed by the R.string.percent text.
            mTvRate.setText(String.valueOf((int) (mRate * 100)) + getString(R.string.percent));
        }
    }

    /**
     * Only the item for the current rate is coloured and none is cleared, which is why the popup
     * is reinflated before each showing.
     */
    private void setSelectedRateRed() {
        if (mRate == RATE20) {
            mTvRateItem20.setTextColor(getResources().getColor(R.color.DE453D_enmor));
        } else if (mRate == RATE40) {
            mTvRateItem40.setTextColor(getResources().getColor(R.color.DE453D_enmor));
        } else if (mRate == RATE60) {
            mTvRateItem60.setTextColor(getResources().getColor(R.color.DE453D_enmor));
        } else if (mRate == RATE80) {
            mTvRateItem80.setTextColor(getResources().getColor(R.color.DE453D_enmor));
        } else if (mRate == RATE100) {
            mTvRateItem100.setTextColor(getResources().getColor(R.color.DE453D_enmor));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player through the play view when the fragment is destroyed.
        mPlayView.relasePlayer();
    }

    /**
     * Takes effect on the next onResume; see mCurMode.
     */
    public void setCurMode(int curMode) {
        mCurMode = curMode;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
