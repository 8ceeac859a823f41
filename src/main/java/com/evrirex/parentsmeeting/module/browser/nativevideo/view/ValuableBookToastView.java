/*
 * Timed notice drawn over the video according to the bean's toastStatus. It inflates into the
 * parent frame, shifts its text block right by the player's gap plus 20 dp, then picks one of
 * three messages: the VIP and free-viewing notices remove themselves after three seconds, while
 * the trial notice stays with a close button and a tappable phrase that posts 1 to the shared
 * ValuableBookViewModel. Any other status removes the view at once. release removes the view and
 * drops pending delayed hides.
 */
package com.evrirex.parentsmeeting.module.browser.nativevideo.view;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.databinding.LayoutVideoToastViewBinding;
import com.evrirex.parentsmeeting.module.browser.nativevideo.bean.ValuableSdkBean;
import com.evrirex.parentsmeeting.module.browser.nativevideo.viewmodel.ValuableBookViewModel;

public class ValuableBookToastView extends ConstraintLayout {

    private FragmentActivity mContext;
    protected LayoutVideoToastViewBinding mBinding;
    private FrameLayout mParentView;
    private ValuableSdkBean mValuableSdkBean;
    /**
     * Used only to schedule the three-second auto-hide; release clears it.
     */
    private Handler mHandler = AppMainHandler.getMainHandler();
    /**
     * Horizontal offset supplied by the caller; e.g. gap 100 px gives a left margin of 100 px plus
     * dp2px(20).
     */
    private int gap;
    private ValuableBookViewModel valuableBookViewModel;

    public ValuableBookToastView(Context context, FrameLayout parentView, ValuableSdkBean valuableSdkBean, int gap) {
        super(context);
        mContext = (FragmentActivity) context;
        mParentView = parentView;
        mValuableSdkBean = valuableSdkBean;
        this.gap = gap;
        init();
    }

    private void init() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_video_toast_view, null, false);
        mParentView.addView(mBinding.getRoot());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.llVideoToastView.getLayoutParams();
        layoutParams.leftMargin = gap + XesDensityUtils.dp2px(20);
        mBinding.llVideoToastView.setLayoutParams(layoutParams);
        initData();
        initListener();
        initViewModel();
    }

    private void initViewModel() {
        // Runs after initData, which is fine because only the clickable span reads this field, and
        // only when tapped.
        valuableBookViewModel = ViewModelProviders.of(mContext).get(ValuableBookViewModel.class);

    }

    private void initListener() {
        mBinding.ivMemberToastClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mParentView.removeView(mBinding.getRoot());
            }
        });
    }

    private void initData() {
        int status = mValuableSdkBean.toastStatus;
        switch (status) {
            case 1:
                showVipToast();
                delayHide();
                break;
            case 2:
                showFreeToast();
                delayHide();
                break;
            case 3:
                showNotVipToast();
                break;
            case 0:
            // Status 0 and any unknown value inflate and attach the view only to remove it
            // straight away.
            default:
                mParentView.removeView(mBinding.getRoot());
        }
    }

    private void showVipToast() {
        SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf("尊贵的 VIP会员 您可免费观看完整视频~");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.COLOR_E29A09));
        // Offsets 4 to 9 (end exclusive) cover "VIP会员", coloring just that phrase.
        spannableString.setSpan(colorSpan, 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.tvMemeberToastText.setText(spannableString);
        // Auto-hiding notices have no close button.
        mBinding.ivMemberToastClose.setVisibility(GONE);
    }

    private void showFreeToast() {
        mBinding.tvMemeberToastText.setText("亲爱的用户，您可限时免费观看完整视频~");
        mBinding.ivMemberToastClose.setVisibility(GONE);
    }

    private void showNotVipToast() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder("正在试看视频，开通VIP会员 查看完整视频，更有海量资源专享");

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.COLOR_E29A09));
        // Offsets 7 to 14 cover "开通VIP会员"; the color, underline and click spans all share this
        // range.
        spannableString.setSpan(colorSpan, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                valuableBookViewModel.callBackStatus.setValue(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            // Left empty so the default link style (link color and underline) is not applied; the
            // color and underline come from the explicit spans instead.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };

        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickSpan, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.tvMemeberToastText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        mBinding.tvMemeberToastText.setMovementMethod(LinkMovementMethod.getInstance());
        // Only this notice can be closed by the user, since it never hides itself.
        mBinding.ivMemberToastClose.setVisibility(VISIBLE);
    }


    private void delayHide() {
        // After 3 * 1000 ms the view is removed, unless release or close got there first; removing
        // a view that is no longer a child does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mParentView.removeView(mBinding.getRoot());
            }
        }, 3 * 1000);
    }

    public void release() {
        mParentView.removeView(mBinding.getRoot());
        // Passing null removes every callback and message queued on mHandler, not only the pending
        // hide.
        mHandler.removeCallbacksAndMessages(null);
    }
}
