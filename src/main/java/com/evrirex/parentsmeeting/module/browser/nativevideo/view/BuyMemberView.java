/*
 * Purchase overlay shown over the video: it inflates its layout into the given parent frame, fills
 * the two optional price texts from the bean, and turns each button tap into a status code posted
 * on the activity-scoped ValuableBookViewModel. Every button first removes the overlay from the
 * parent and then sets callBackStatus, so whatever observes that LiveData reacts after the overlay
 * is gone. release lets the owner take the overlay down without posting any status.
 */
package com.evrirex.parentsmeeting.module.browser.nativevideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.databinding.LayoutVideoBuyMemberBinding;
import com.evrirex.parentsmeeting.module.browser.nativevideo.bean.ValuableSdkBean;
import com.evrirex.parentsmeeting.module.browser.nativevideo.viewmodel.ValuableBookViewModel;

public class BuyMemberView extends ConstraintLayout {

    private FragmentActivity activity;
    protected LayoutVideoBuyMemberBinding mBinding;
    private ValuableSdkBean mValuableSdkBean;
    private FrameLayout mParentView;
    private ValuableBookViewModel valuableBookViewModel;

    /**
     * The context is cast to FragmentActivity because the ViewModel is fetched per activity; any
     * other Context type fails here with a ClassCastException.
     */
    public BuyMemberView(Context context, FrameLayout parentView, ValuableSdkBean valuableSdkBean) {
        super(context);
        activity = (FragmentActivity) context;
        mParentView = parentView;
        mValuableSdkBean = valuableSdkBean;
        init();
    }

    private void init() {
        // Inflated with no root so the binding's root, not this ConstraintLayout itself, is what
        // goes into the parent; if parentView is null the overlay is built but never shown.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_video_buy_member, null, false);
        if (mParentView != null) {
            mParentView.addView(mBinding.getRoot());
        }
        initData();
        initListener();
        // Running after initListener is fine because the listeners read valuableBookViewModel only
        // when tapped.
        initViewModel();
    }

    private void initViewModel() {
        valuableBookViewModel = ViewModelProviders.of(activity).get(ValuableBookViewModel.class);
    }

    private void initData() {
        // Each text is shown only when non-empty; a null or empty string hides its view entirely.
        if (!TextUtils.isEmpty(mValuableSdkBean.onlyBuyOnceText)) {
            mBinding.tvAloneBuy.setText(mValuableSdkBean.onlyBuyOnceText);
            mBinding.tvAloneBuy.setVisibility(VISIBLE);
        } else {
            mBinding.tvAloneBuy.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(mValuableSdkBean.minPriceText)) {
            mBinding.tvBuyEveryday.setText(mValuableSdkBean.minPriceText);
            mBinding.tvBuyEveryday.setVisibility(VISIBLE);
        } else {
            mBinding.tvBuyEveryday.setVisibility(GONE);
        }
    }

    private void initListener() {
        // Each tap removes the overlay, then posts its code: close posts -1, single purchase posts
        // 2, open VIP posts 1.
        mBinding.ivBuyMemberClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mParentView.removeView(mBinding.getRoot());
                valuableBookViewModel.callBackStatus.setValue(-1);
            }
        });
        mBinding.tvAloneBuy.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mParentView.removeView(mBinding.getRoot());
                valuableBookViewModel.callBackStatus.setValue(2);
            }
        });
        mBinding.tvBuyMemberOpenVip.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mParentView.removeView(mBinding.getRoot());
                valuableBookViewModel.callBackStatus.setValue(1);
            }
        });
    }

    public void release() {
        if (mParentView != null) {
            mParentView.removeView(mBinding.getRoot());
        }
    }
}
