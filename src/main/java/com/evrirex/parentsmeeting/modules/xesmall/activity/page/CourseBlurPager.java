package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;

/**
 * 底部弹出的模糊背景面板
 * <p>
 * The panel's view is inflated from getLayoutId() in the constructor and handed to
 * initViewImpl, so subclasses have their views bound as soon as super(context) returns; they fill
 * them in initData. show() slides the panel up from the bottom over a dimmed page. A close view a
 * subclass assigns to tvClose dismisses the panel and calls onDismiss, unless the subclass gave it
 * a click listener of its own.
 */
public abstract class CourseBlurPager extends BasePager {

    /** 关闭按钮 */
    protected View tvClose;

    /** The popup shown by show(); null until then. */
    protected BlurPopupWindow mPopup;

    public CourseBlurPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, getLayoutId(), null);
        initViewImpl(view);
        return view;
    }

    /**
     * 面板布局
     */
    protected abstract int getLayoutId();

    /**
     * Binds the views of the freshly inflated panel.
     */
    protected abstract void initViewImpl(View view);

    /**
     * 从底部弹出面板；the page must be an Activity.
     */
    public void show(View target) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (tvClose != null && !tvClose.hasOnClickListeners()) {
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onDismiss();
                }
            });
        }
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(BlurPopupWindow.LOCATION_BOTTOM)
                .setAlphaColor(mContext.getColor(R.color.COLOR_B3000000))
                .setContentView(mView)
                .show(target);
    }

    /**
     * Closes the panel if it is showing.
     */
    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * 面板经关闭按钮关闭后调用
     */
    protected void onDismiss() {
    }
}
