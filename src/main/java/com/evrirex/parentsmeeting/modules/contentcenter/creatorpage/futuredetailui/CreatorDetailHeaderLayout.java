/*
 * Renders a creator profile header and opens follow-up pages from it. fillData copies the base
 * info, face flag, background URL and message info out of the entity, then fillUi draws the name,
 * background, identity, circular avatar, tag chips and message button. The avatar and button click
 * handlers read that stored state, so taps before fillData do nothing. The course section is
 * filled separately through fillCourseData. The handlers cast the context to FragmentActivity or
 * Activity, so this view must be hosted by such an activity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.flexbox.FlexboxLayout;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorAvatarEmojiActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorAvatarPreviewActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.ui.widget.round.RoundTextView;

import java.util.List;

public class CreatorDetailHeaderLayout extends RelativeLayout {

    protected Logger logger = LoggerFactory.getLogger("CreatorDetailHeaderLayout");

    private Context mContext;

    private TextView mTeacherNameTv;

    private TextView mTeacherIdentity;

    private ImageView mHeadIv;

    /**
     * Null until fillData receives an entity with a base. It gates both fillUi's profile fields
     * and the avatar click.
     */
    private CreatorDetailInfoEntity.BaseInfo mData;

    private FlexboxLayout mFlexBoxLayout;

    private CreatorDetailCourseLayout mCourseLayout;

    //1:点击头像进入表情形象页 其他:进入头像预览
    private int mIsExistFace;

    private ImageView ivBg;

    /**
     * Loaded only when non-empty; otherwise whatever image the background view already shows
     * stays.
     */
    private String backUrl;

    private RoundTextView tvSendSms;

    /**
     * Supplies the message button's label, its visibility and the scheme it opens.
     */
    private CreatorDetailInfoEntity.MessageInfo messageInfo;

    private ViewGroup rl_creator_root;

    public CreatorDetailHeaderLayout(Context context) {
        super(context);
        initView(context);
    }


    public CreatorDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CreatorDetailHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setFunNum() {}

    public void setStatusBarHeight(int height) {}

    private void initView(Context context) {
        this.mContext = context;
        logger.setLogMethod(false);
        LayoutInflater.from(context).inflate(R.layout.layout_future_detail_header,
                this, true);
        ivBg = findViewById(R.id.iv_future_bg);
        mHeadIv = findViewById(R.id.iv_future_avator);
        mTeacherNameTv = findViewById(R.id.tv_future_name);
        mTeacherIdentity = findViewById(R.id.tv_future_teacher_identity);
        mFlexBoxLayout = findViewById(R.id.fbl_furure_detail_tag);
        mCourseLayout = findViewById(R.id.v_header_course_layout);
        tvSendSms = findViewById(R.id.tv_send_sms);

        mHeadIv.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Without an avatar URL, there is nothing to show in either target page, so the
                // tap is dropped.
                if (mData != null && !TextUtils.isEmpty(mData.creatorAvatar)) {
                    CreatorLogViewModel creatorLogViewModel = CreatorLogViewModel.getInstance((FragmentActivity) getContext());
                    creatorLogViewModel.click_04_09_019();
                    int creatorId = mData.creatorId;
                    String tal_account_id= creatorLogViewModel.getTal_account_id();
                    String profile_entrance = creatorLogViewModel.getProfile_entrance();
                    // A face flag of 1 opens the emoji page and passes the avatar view itself. Any
                    // other value opens a plain preview.
                    if (mIsExistFace == 1) {
                        CreatorAvatarEmojiActivity.startActivity(mContext, creatorId, mData.creatorAvatar, mHeadIv, tal_account_id, profile_entrance);
                    } else {
                        Rect rect = new Rect();
                        // Fills rect with the avatar's visible bounds in window coordinates, which
                        // the preview activity receives with the URL.
                        mHeadIv.getGlobalVisibleRect(rect);
                        CreatorAvatarPreviewActivity.startPreviewActivity(mContext, mData.creatorAvatar, rect);
                    }
                }
            }
        });
        tvSendSms.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The click is logged only when there is a target to jump to, and only after the
                // jump is started.
                if(messageInfo!= null&& !TextUtils.isEmpty(messageInfo.jumpUrl)){
                    TemplateUtil.jumpScheme((Activity) mContext,messageInfo.jumpUrl);
                    CreatorLogViewModel.getInstance((FragmentActivity) getContext()).click_12_06_001();
                }
            }
        });
    }

    private void fillBoxLayout(List<String> list) {
        // A null or empty tag list hides the chip container entirely instead of leaving old chips
        // visible.
        if (list == null || list.size() == 0) {
            mFlexBoxLayout.setVisibility(GONE);
            return;
        }
        mFlexBoxLayout.setVisibility(VISIBLE);
        // Clears chips from an earlier fillData, so refilling does not append duplicates.
        if(mFlexBoxLayout.getChildCount() > 0){//清除掉根部布局的子view
            mFlexBoxLayout.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            String label = list.get(i);
            TextView labelView = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.tv_future_detail_header_lable, null);
            labelView.setText(label);
            // Added before its params are read: the label is inflated without a parent, so it is
            // the FlexboxLayout's addView that gives it FlexboxLayout.LayoutParams to cast.
            mFlexBoxLayout.addView(labelView);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) labelView
                    .getLayoutParams();
            // Each chip is 22dp tall with 8dp top and right margins, so chips sit 8dp apart
            // horizontally and wrapped rows 8dp apart.
            layoutParams.setHeight(XesDensityUtils.dp2px(22));
            layoutParams.setMargins(0, XesDensityUtils.dp2px(8),
                    XesDensityUtils.dp2px(8), 0);
            labelView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 填充新布局数据
     */
    public void fillData(CreatorDetailInfoEntity baseInfo) {
        logger.d("fillData:baseInfo=" + baseInfo);
        // A null entity or base returns without touching stored state, so the previous profile
        // keeps showing.
        if (baseInfo == null || baseInfo.base == null) {
            return;
        }
        mIsExistFace = baseInfo.isExistFace;
        mData = baseInfo.base;
        backUrl = baseInfo.backUrl;
        messageInfo = baseInfo.message;
        fillUi();
    }

    public void fillCourseData(CreatorDetailInfoEntity baseInfo) {
        // Unlike fillData, this has no null check, so baseInfo must be non-null.
        mCourseLayout.bindData(baseInfo.courses, baseInfo.base);
    }

    private void fillUi() {
        if (mData != null) {
            mTeacherNameTv.setText(mData.creatorName);
            if (!TextUtils.isEmpty(backUrl)) {
                ImageLoader.with(getContext())
                        .load(backUrl)
                        .into(ivBg);
            }
            //展示身份
            if (mData.identities != null && !TextUtils.isEmpty(mData.identities.text)) {
                // The identity line appears only when there is identity text; otherwise it
                // collapses.
                mTeacherIdentity.setText(mData.identities.text);
                mTeacherIdentity.setVisibility(View.VISIBLE);
            } else {
                mTeacherIdentity.setVisibility(View.GONE);
            }
            ImageLoader.with(mContext)
                    .load(mData.creatorAvatar)
                    .asCircle()
                    .into(mHeadIv);
            fillBoxLayout(mData.tags);
        }
        // The button shows only with a non-empty label, and every fillUi call that shows it logs a
        // show event again.
        if (messageInfo != null && !TextUtils.isEmpty(messageInfo.btnName)) {
            tvSendSms.setText(messageInfo.btnName);
            tvSendSms.setVisibility(View.VISIBLE);
            CreatorLogViewModel.getInstance((FragmentActivity) getContext()).show_12_06_001();
        } else {
            tvSendSms.setVisibility(View.GONE);
        }
    }

    private void setDescription() {

    }

    /**
     * Adds to the existing top margin rather than setting it: two calls with offset 10 move the
     * avatar down 20. It assumes the avatar's parent is a ConstraintLayout.
     */
    private void setAvatarMarginTop(int offset) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mHeadIv.getLayoutParams();
        layoutParams.topMargin += offset;
        mHeadIv.setLayoutParams(layoutParams);
    }
}
