/*
 * Abstract header bar that shows a creator's avatar, name, fan count and follow state. Subclasses
 * supply the layout, which must contain the view ids looked up in initView. fillData binds
 * everything, including the avatar and the follow and header click handlers. fillTextData binds
 * only the text and the follow state. Both keep the BaseInfo reference. Two follow views take
 * turns being visible: the FollowButton when the creator is not followed, a plain text view when
 * it is. While attached, the bar listens on EventBus for reader-recorder events. The resulting
 * recording flag blocks header jumps with a toast and is passed on to the shared FollowProvider.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.contentcommon.readers.ReadersRecorderEvent;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowProvider;
import com.evrirex.ui.widget.button.follow.FollowButton;
import com.evrirex.ui.widget.button.follow.FollowClickListener;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UserExpandHeaderBar extends RelativeLayout {
    protected Logger logger = LoggerFactory.getLogger(TAG);
    private static final String TAG = UserExpandHeaderBar.class.getSimpleName();
    private ImageView ivBg;
    private ImageView mHeadIv;
    private TextView mTeacherNameTv;
    private TextView mfansNum;
    protected FollowButton mFollowButton;
    protected TextView mFollowButtonTrue;
    private Context mContext;

    private BaseInfo mData = null;
    private OnHeaderClickListener mOnHeaderClickListener = null;
    private FollowProvider followProvider;
    /**
     * Set only by onReaderRecorderUpdate and false until the first event; while true it stops the
     * header jump and the switch to the followed view.
     */
    private boolean isReadersRecording;

    public UserExpandHeaderBar(Context context) {
        super(context);
        initView(context);
    }

    public UserExpandHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserExpandHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated directly into this view. A missing id leaves its field null, and
     * later fill or setter calls then fail.
     */
    private void initView(Context context) {
        this.mContext = context;
        logger.setLogMethod(false);
        LayoutInflater.from(context).inflate(getContentViewResourceID(), this, true);
        // 获取需要更改的控件id
        mHeadIv = findViewById(R.id.iv_normal_avator);
        mTeacherNameTv = findViewById(R.id.tv_normal_name);
        mfansNum = findViewById(R.id.tv_normal_follow_number);
        mFollowButton = findViewById(R.id.fb_normal_follow_button);
        mFollowButtonTrue = findViewById(R.id.fb_normal_follow_button_true);
        ivBg = findViewById(R.id.iv_normal_bg);
        setBackground();
    }

    /**
     * Exactly one follow view is visible at a time; INVISIBLE keeps its space, so the layout does
     * not shift. Each call replaces the text view's click listener. Tapping it only reports
     * onFollowClick and does not change the shown state here.
     */
    private void isFollowTrue(boolean followed) {
        mFollowButton.setVisibility(followed ? INVISIBLE : VISIBLE);
        mFollowButtonTrue.setVisibility(followed ? VISIBLE : INVISIBLE);
        mFollowButtonTrue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onFollowClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 供调用方设置数据，已做了null检查
     *
     * @param baseInfo
     */
    public final void fillData(BaseInfo baseInfo) {
        // 内外部均保持对baseInfo的引用
        logger.d("fillData:baseInfo=" + baseInfo);
        // A null argument is ignored, so the previous data and UI stay as they were.
        if (baseInfo != null) {
            mData = baseInfo;
            fillUi();
        }
    }

    /**
     * Unlike fillData, this does not load the avatar, set the follow-click listener or make the
     * whole bar clickable.
     */
    public final void fillTextData(BaseInfo baseInfo) {
        // 内外部均保持对baseInfo的引用
        if (baseInfo != null) {
            mData = baseInfo;
            if (mData != null) {
                mTeacherNameTv.setText(mData.creatorName);
                mfansNum.setText(mData.fansNum);

                // The provider is created once and reused by later fills, so the recording state
                // already set on it carries over.
                initFollowProvider();
                mFollowButton.registerFollowProvider(followProvider);

                // The int creator id becomes a string by concatenation, for example 123 becomes
                // "123".
                mFollowButton.setFollowed(mData.isFollowed, mData.creatorId + "", "7");
                isFollowTrue(mData.isFollowed);
            }

        }
    }

    private void fillUi() {
        if (mData != null) {
            // 主播姓名
            mTeacherNameTv.setText(mData.creatorName);
            // 关注数
            mfansNum.setText(mData.fansNum);

            initFollowProvider();
            mFollowButton.registerFollowProvider(followProvider);

            // 初始化关注
            mFollowButton.setFollowed(mData.isFollowed, mData.creatorId + "", "7");
            isFollowTrue(mData.isFollowed);
            // 头像
            ImageLoader.with(mContext).load(mData.creatorAvatar)
                    .asCircle()
                    .into(mHeadIv);
            mFollowButton.setConfirmCancelFollow(true);
            // A follow tap always notifies the header listener, but the switch to the followed
            // view is skipped while reader recording is showing.
            mFollowButton.setFollowClickListener(new FollowClickListener() {
                @Override
                public void onClick(String id, boolean isFollow) {
                    if (mOnHeaderClickListener != null) {
                        mOnHeaderClickListener.onFollowClick();
                    }
                    if (!isReadersRecording) {  // 跟读录音显示时按钮不处理
                        isFollowTrue(true);
                    }

                }
            });
            // 点击头部跳转
            final String headJumpUrl = mData.getJumpPath();
            setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    // During recording a toast is shown and neither the jump nor onHeaderIconClick
                    // happens.
                    if (isReadersIntercepted()) return;
                    if (!TextUtils.isEmpty(headJumpUrl)) {
                        // The cast requires the bar to be created with an Activity context; any
                        // other context throws ClassCastException.
                        TemplateUtil.jumpScheme((Activity) getContext(), headJumpUrl);
                    }
                    if (mOnHeaderClickListener != null) {
                        mOnHeaderClickListener.onHeaderIconClick();
                    }
                }
            });
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.mOnHeaderClickListener = onHeaderClickListener;
    }

    public abstract int getContentViewResourceID();

    private void setBackground() {

    }

    /**
     * Only the displayed text changes; mData.fansNum keeps its old value, so a later fill shows
     * that value again.
     */
    public void setFunNum(int num) {
        // 关注数
        mfansNum.setText(String.valueOf(num));
    }

    /**
     * The button's own state takes priority. Without a button, the stored BaseInfo value is
     * returned, or null if no data was filled.
     */
    public Boolean getFollowState() {
        Boolean followState = mData != null ? mData.isFollowed : null;
        if (mFollowButton != null) {
            followState = mFollowButton.getFollowSate();
        }
        return followState;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        setAvatarMarginTop(statusBarHeight);
    }

    /**
     * 设置头像的上边距
     *
     * @param top
     */
    private void setAvatarMarginTop(int top) {
        // The avatar's parent must be a ConstraintLayout for this cast to work. The margin is
        // added to, not replaced, so two calls with 24 raise it by 48 over the layout value.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mHeadIv.getLayoutParams();
        lp.topMargin += top;
        mHeadIv.setLayoutParams(lp);
    }

    // 顶部裁剪
    public Bitmap cropBitmapTop(Bitmap originBitmap, int topBitmapHeight, boolean useNativeMethod) {
        // Heights larger than the source are clamped: a 1080x600 bitmap asked for 800 gives
        // 1080x600. A height of 0 makes createBitmap throw.
        int cropHeight = topBitmapHeight;
        if (topBitmapHeight > originBitmap.getHeight()) {
            cropHeight = originBitmap.getHeight();
        }
        Bitmap resultBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), cropHeight);
        if (useNativeMethod) {
            // The equals check stops the source from being recycled when createBitmap hands back
            // that same bitmap as the result.
            if (originBitmap != null && !originBitmap.equals(resultBitmap) && !originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
        }
        return resultBitmap;
    }

    private void initFollowProvider() {
        // 关注provider
        if (followProvider == null) {
            followProvider = new FollowProvider();
        }
    }

    /**
     * Delivered on the main thread; a null event counts as recording not showing. The provider is
     * updated only if a fill has already created it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReaderRecorderUpdate(ReadersRecorderEvent event) {
        if (event != null) {
            isReadersRecording = event.isShowing();
        } else {
            isReadersRecording = false;
        }
        if (followProvider != null) {
            followProvider.setReadersRecording(isReadersRecording);
        }
    }

    /**
     * Returns true after showing the toast, so the caller stops its click handling.
     */
    private boolean isReadersIntercepted() {
        if (isReadersRecording) {
            XesToastUtils.showToastCenterWithDuration(getContext().getString(
                    com.evrirex.parentsmeeting.module.browser.R.string.audio_reader_recording_toast),
                    com.evrirex.parentsmeeting.module.browser.R.drawable.browser_shape_mid_toast_bg, 0);
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events arrive only while attached; updates sent while detached are missed, and the flag
        // keeps its last value.
        EventBusUtil.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
    }

    /**
     * Data holder read straight through its public fields. fansNum is a String and is shown as
     * given, while setFunNum takes an int.
     */
    public static class BaseInfo implements Serializable {
        public int creatorId;
        public int type;
        public String creatorName;
        public String creatorIntroduction;
        public String creatorAvatar;
        public boolean isFollowed;
        public String fansNum;
        public String jumpPath;

        public int getCreatorId() {
            return creatorId;
        }

        public int getType() {
            return type;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public String getCreatorIntroduction() {
            return creatorIntroduction;
        }

        public String getCreatorAvatar() {
            return creatorAvatar;
        }

        public boolean isFollowed() {
            return isFollowed;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getJumpPath() {
            return jumpPath;
        }

    }

    /**
     * onFollowClick comes from either follow view; onHeaderIconClick comes from a whole-bar click
     * after any jump, and never while recording.
     */
    public interface OnHeaderClickListener {
        void onFollowClick();

        void onHeaderIconClick();

    }

}
