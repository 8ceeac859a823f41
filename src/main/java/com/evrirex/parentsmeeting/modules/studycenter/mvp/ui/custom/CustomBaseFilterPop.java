/*
 * Builds a dropdown filter control: a menu label that, when tapped, opens a full-width PopupWindow
 * below it holding a list of Card choices, and reports picks to an ISelectedListener. The
 * constructor inflates the label, then builds the popup content from the layout and list id each
 * subclass supplies, then wraps that content in the window and loads the animations. A tap on the
 * label toggles the popup unless the listener takes the tap; a pick closes the popup, stores the
 * chosen card id in mSelectedId and restyles the label. mSelections must match what the content
 * view shows, because click positions index into it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.ISelectedListener;

import java.util.List;

public abstract class CustomBaseFilterPop extends FrameLayout {

    protected BaseFilterView mFilterContentView;
    protected View mFilterPopView;

    protected Animation mAnimSlideOutTop;
    protected Animation mAnimSlideInTop;

    protected PopupWindow mPopupWindow;
    /**
     * Source for both the popup content and the position lookup in the item click handler; show()
     * reloads it into the content view on every open.
     */
    protected List<Card> mSelections;
    protected View view;
    protected TextView mFilterMenu;
    /**
     * Id of the chosen Card; null or empty means nothing is chosen, which selects the unselected
     * label style.
     */
    protected String mSelectedId;

    protected ISelectedListener mSelectListener;

    public CustomBaseFilterPop(Context context) {
        this(context, null);
    }

    public CustomBaseFilterPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initFilterPop must run before prepare, because prepare hands mFilterPopView to the
     * PopupWindow. getFilterPopupLayout and getListResId are called here, inside the superclass
     * constructor, so subclass overrides run before the subclass's own fields are set and must not
     * depend on them.
     */
    public CustomBaseFilterPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.custom_filter_menu_layout, null, false);
        mFilterMenu = view.findViewById(R.id.tv_menu_name);
        addView(view);
        initFilterPop(context);
        prepare(context);
    }

    /**
     * Null or empty names keep the current label text; returning this lets the call chain with
     * setSelections.
     */
    public CustomBaseFilterPop setMenuName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mFilterMenu.setText(name);
        }
        return this;
    }

    /**
     * Also pushes the list into the content view right away, so it is ready before the first open.
     */
    public CustomBaseFilterPop setSelections(List<Card> list) {
        mSelections = list;
        mFilterContentView.setData(list);
        return this;
    }

    public void setSelectListener(ISelectedListener listener) {
        mSelectListener = listener;
    }

    private void prepare(Context context) {
        mAnimSlideOutTop = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_top_blur);
        mAnimSlideInTop = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_top_blur);

        mPopupWindow = new PopupWindow(mFilterPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public boolean isAttachedInDecor() {
                return super.isAttachedInDecor();
            }
        };
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setCouStatusFilterIcon();
                // Dismissal restores the label style from mSelectedId, then re-enables the label
                // 400 ms later, since show() disabled it; taps on the label during that delay are
                // ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 400);

            }
        });
        mPopupWindow.setAnimationStyle(R.style.study_center_popupAnimation);
        mPopupWindow.setOutsideTouchable(true);  // 设置popupWindow外部可点击
        // A non-null background together with outside touchability lets a touch outside the window
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initFilterPop(Context context) {
        mFilterPopView = LayoutInflater.from(context).inflate(getFilterPopupLayout(), null);
        mFilterContentView = mFilterPopView.findViewById(getListResId());
        mFilterContentView.setFilterBackground(R.color.white);
        // The header strip is collapsed to 0 dp, reusing its layout params when present; it still
        // dismisses the popup if tapped.
        View viewHeader = mFilterPopView.findViewById(R.id.view_header);
        ViewGroup.LayoutParams layoutParams = viewHeader.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(0));
        } else {
            layoutParams.height = XesDensityUtils.dp2px(0);
        }
        viewHeader.setLayoutParams(layoutParams);
        View viewEmpty = mFilterPopView.findViewById(R.id.view_empty);

        viewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A tap on the empty area under the list closes the popup without changing the selection.
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // When the listener returns true from onSelectedMenuClick, the tap is consumed and
                // the popup neither opens nor closes; otherwise the tap toggles it.
                if (mSelectListener != null && mSelectListener.onSelectedMenuClick(mSelectedId)) {
                    return;
                }
                if (mPopupWindow.isShowing()) {
                    dismiss();
                } else {
                    show();
                }
            }
        });

        mFilterContentView.setFilterClickListener(new BaseFilterView.OnItemClickListener() {
            @Override
            public void onFilterClick(int position) {
                // Closes first, then compares ids; TextUtils.equals treats two nulls as equal.
                // Example: with mSelectedId "5", tapping the card with id "5" reports (position,
                // true) and changes nothing, while tapping id "7" stores "7", switches the label
                // to the selected style and reports (position, false).
                dismiss();
                Card filterItem = mSelections.get(position);
                if (TextUtils.equals(mSelectedId, filterItem.id)) {
                    if (mSelectListener != null) {
                        mSelectListener.onSelectedChanged(position, true);
                    }
                    return;
                }
                mSelectedId = filterItem.id;
                setCouStatusFilterIcon();
                if (mSelectListener != null) {
                    mSelectListener.onSelectedChanged(position, false);
                }
            }
        });


    }

    /**
     * 课程类型筛选Icon
     */
    private void setCouStatusFilterIcon() {
        // Null or empty id gives the unchecked open arrow and default text color; any other id
        // gives the selected open arrow and the same highlight color that show() applies.
        if (TextUtils.isEmpty(mSelectedId)) {
            mFilterMenu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.subject_unchecked_open_icon, 0);
            mFilterMenu.setTextColor(ContextManager.getApplication().getResources().getColor(R.color.COLOR_212831));
        } else {
            mFilterMenu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.subject_selection_open_icon, 0);
            mFilterMenu.setTextColor(ContextManager.getApplication().getResources().getColor(R.color.studycenter_color_eb002a));
        }
    }

    private void show() {
        // Nothing opens when there are no selections. For a content view such as FilterCourseView,
        // reloading the data also makes it visible again after its click handler hid it.
        if (mPopupWindow != null && XesEmptyUtils.isNotEmpty(mSelections)) {
            mFilterContentView.setData(mSelections);
            mPopupWindow.showAsDropDown(mFilterMenu, 0, 0);
            mFilterContentView.startAnimation(mAnimSlideInTop);
            mFilterMenu.setTextColor(ContextManager.getApplication().getResources().getColor(R.color.studycenter_color_eb002a));
            mFilterMenu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.subject_selection_retract_icon, 0);
            view.setEnabled(false);
        }
    }

    private void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // The slide-out animation starts on the content just before the window is removed; the
            // window also plays the animation style set in prepare.
            mFilterContentView.startAnimation(mAnimSlideOutTop);
            mPopupWindow.dismiss();
        }
    }

    /**
     * Changes the selection from outside, restyling the label without notifying the listener.
     */
    public void setSelectedId(String selectedId) {
        this.mSelectedId = selectedId;
        setCouStatusFilterIcon();
    }

    /**
     * Layout inflated as the popup content; initFilterPop looks up view_header, view_empty and the
     * BaseFilterView at getListResId in it.
     */
    protected abstract int getFilterPopupLayout();

    protected abstract int getListResId();


}
