/*
 * Runs three dropdown filter popups (grade, subject and extra conditions) for a promotion's cart
 * list. It holds the chosen grade and subject ids and a map of extra condition values. Whenever a
 * choice changes it asks CartFilterBll for fresh filter data. Every request is built by
 * createParams, which merges that selection state with the promotion ids given to the constructor.
 * One shared callBack loads the returned lists into the popups and recolors the three check boxes.
 * init must run before any show method, because it builds the popups and icons and sends the first
 * request. The host learns of shows, confirmations, dismissals and visibility through
 * OnFilterListener.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.page.CourseMultiFilterPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartFilterBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All three popups register this object as their dismiss listener, so closing any one of them runs
 * onPopDismiss and restores the boxes' closed-state styling.
 */
public class CartSecondListFilter implements CourseMultiFilterPager.OnFilterDismissListener {
    private Drawable iconFilter;
    private Drawable iconFilterNormal;
    private Drawable iconSubjectTop;
    private Drawable iconSubjectBottom;
    private Drawable iconSubjectNormal;

    private CheckBox cbGradeFilter;
    private CheckBox cbSubjectFilter;
    private CheckBox cbFilterFilter;
    private CourseMultiFilterPager courseGradePager;
    private CourseMultiFilterPager courseSubjectPager;
    private CourseMultiFilterPager courseFilterPager;


    /**
     * A null, empty or "0" id means nothing is selected; createParams then leaves out the grades
     * or subjects key.
     */
    private String gradeId;
    private String subjectId;
    /**
     * These three are fixed at construction, and createParams adds each one only when it is
     * non-empty.
     */
    private String promotionId;
    private String ruleId;
    private String promotionType;
    private Context mContext;

    private CartFilterBll cartFilterBll;
    /**
     * Passed only to requests the user waits on (a show with an empty list, or each condition
     * click); background refreshes pass null instead.
     */
    private DataLoadEntity dataLoadEntity;

    /**
     * All three lists are replaced together by each successful callback and stay null until the
     * first one, so the show methods fetch data instead of opening.
     */
    private List<CourseFilterSetEntity> gradeList;//年级筛选
    private List<CourseFilterSetEntity> subjectList;//学科筛选
    private List<CourseFilterSetEntity> filterList;//其他条件筛选

    /**
     * Maps a condition's parameter key to the chosen item id. It is filled only by the condition
     * popup and emptied by every grade or subject change and by reset.
     */
    private Map<String, String> filterParams = new HashMap<>();

    /**
     * Builds only the business object and loading entity and touches no views, so init is still
     * required.
     */
    public CartSecondListFilter(Context mContext, String promotionId, String ruleId, String promotionType) {
        this.mContext = mContext;
        this.promotionId = promotionId;
        this.ruleId = ruleId;
        this.promotionType = promotionType;
        cartFilterBll = new CartFilterBll(mContext);
        dataLoadEntity = new DataLoadEntity(mContext).setShowLoadingBackground(false);
    }

    /**
     * If any box is null, the method returns early: no popups are built and no request is sent.
     * The popups are created before listeners are attached (setListener skips null popups), and
     * the request goes last so the callback finds popups to fill.
     */
    public void init(CheckBox cbGradeFilter, CheckBox cbSubjectFilter, CheckBox cbFilterFilter) {
        if (cbGradeFilter == null || cbSubjectFilter == null || cbFilterFilter == null) {
            return;
        }
        this.cbGradeFilter = cbGradeFilter;
        this.cbSubjectFilter = cbSubjectFilter;
        this.cbFilterFilter = cbFilterFilter;
        initFilterPagers();
        setListener();
        cartFilterBll.getFilterData(createParams(), null, callBack);
    }


    /**
     * setBounds is needed because setCompoundDrawables draws using the drawable's own bounds. The
     * grade and subject popups hide their operator controls, so one tap applies a choice. The
     * condition popup keeps them and relies on onSure and reset.
     */
    private void initFilterPagers() {
        iconFilter = mContext.getResources().getDrawable(R.drawable.list_screen_icon_foucse);
        iconFilter.setBounds(0, 0, iconFilter.getMinimumWidth(), iconFilter.getMinimumHeight());
        iconFilterNormal = mContext.getResources().getDrawable(R.drawable.list_screen_icon);
        iconFilterNormal.setBounds(0, 0, iconFilterNormal.getMinimumWidth(), iconFilterNormal.getMinimumHeight());

        iconSubjectTop = mContext.getResources().getDrawable(R.drawable.list_subject_arrow_icon_focsed);
        iconSubjectTop.setBounds(0, 0, iconSubjectTop.getMinimumWidth(), iconSubjectTop.getMinimumHeight());

        iconSubjectBottom = mContext.getResources().getDrawable(R.drawable.tongbuke_list_subject_arrow_icon2_focsed);
        iconSubjectBottom.setBounds(0, 0, iconSubjectBottom.getMinimumWidth(), iconSubjectBottom.getMinimumHeight());
        iconSubjectNormal = mContext.getResources().getDrawable(R.drawable.list_subject_arrow_icon);
        iconSubjectNormal.setBounds(0, 0, iconSubjectNormal.getMinimumWidth(), iconSubjectNormal.getMinimumHeight());

        courseGradePager = new CourseMultiFilterPager(mContext);
        courseGradePager.hideFilterOperator();
        courseGradePager.setRecyclerPadding(16);

        courseSubjectPager = new CourseMultiFilterPager(mContext);
        courseSubjectPager.hideFilterOperator();
        courseSubjectPager.setRecyclerPadding(16);

        courseFilterPager = new CourseMultiFilterPager(mContext);
    }


    private void setListener() {
        if (courseGradePager != null) {
            courseGradePager.setOnFilterClickListener(new CourseMultiFilterPager.OnFilterClickListener() {
                @Override
                public void onSure(List<OrderFilterItemEntity> checkedList) {

                }

                @Override
                public void onClick(OrderFilterItemEntity itemEntity, int position) {
                    // A grade change drops every extra condition, so the next request carries only
                    // grade, subject and promotion keys.
                    filterParams.clear();
                    // A null item leaves gradeId as it was, but the popup still closes and a fresh
                    // request is still sent.
                    if (itemEntity != null) {
                        if (itemEntity.isChecked()) {
                            cbGradeFilter.setText(itemEntity.getName());
                            gradeId = itemEntity.getId();
                        } else {
                            cbGradeFilter.setText("年级");
                            gradeId = "0";
                        }
                    }

                    courseGradePager.hide();

                    HashMap<String, String> params = createParams();
                    params.put("chooseType", "1");//1代表切换年级，2代表切换学科
                    cartFilterBll.getFilterData(params, null, callBack);

                    // The host is told after every single tap so it can reload its list with the
                    // new selection.
                    if (onFilterListener != null) {
                        onFilterListener.onSure();
                    }
                }

            });
            courseGradePager.setOnFilterDismissListener(this);
        }

        if (courseSubjectPager != null) {
            courseSubjectPager.setOnFilterClickListener(new CourseMultiFilterPager.OnFilterClickListener() {
                @Override
                public void onSure(List<OrderFilterItemEntity> checkedList) {

                }

                @Override
                public void onClick(OrderFilterItemEntity itemEntity, int position) {
                    // Same flow as the grade popup: conditions are dropped, the subject id is
                    // updated or reset to "0", and data is refetched with chooseType 2.
                    filterParams.clear();
                    if (itemEntity != null) {
                        if (itemEntity.isChecked()) {
                            cbSubjectFilter.setText(itemEntity.getName());
                            subjectId = itemEntity.getId();
                        } else {
                            cbSubjectFilter.setText("学科");
                            subjectId = "0";
                        }
                    }

                    courseSubjectPager.hide();


                    HashMap<String, String> params = createParams();
                    params.put("chooseType", "2");//1代表切换年级，2代表切换学科
                    cartFilterBll.getFilterData(params, null, callBack);


                    if (onFilterListener != null) {
                        onFilterListener.onSure();
                    }
                }

            });
            courseSubjectPager.setOnFilterDismissListener(this);
        }

        if (courseFilterPager != null) {
            courseFilterPager.setOnFilterClickListener(new CourseMultiFilterPager.OnFilterClickListener() {
                @Override
                public void onSure(List<OrderFilterItemEntity> checkedList) {
                    // checkedList is ignored here because onClick has already stored each choice
                    // in filterParams.
                    courseFilterPager.hide();

                    if (onFilterListener != null) {
                        onFilterListener.onSure();
                    }
                }

                @Override
                public void onClick(OrderFilterItemEntity itemEntity, int position) {
                    if (itemEntity != null) {
                        if (itemEntity.isChecked()) {
                            // Choices are keyed by parameter name, so each key holds one value.
                            // Checking a second item that shares a key replaces the first id.
                            filterParams.put(itemEntity.getParamKeyName(), itemEntity.getId());
                        } else {
                            filterParams.remove(itemEntity.getParamKeyName());
                        }
                    }

                    // Each click refetches while the popup stays open, so the options can refresh.
                    // The host is not notified until onSure.
                    cartFilterBll.getFilterData(createParams(), dataLoadEntity, callBack);
                }

            });

            courseFilterPager.setOnFilterResetListener(new CourseMultiFilterPager.OnFilterResetListener() {
                @Override
                public void onReset() {
                    // Reset clears only the extra conditions and keeps the grade and subject
                    // choices.
                    filterParams.clear();
                    courseFilterPager.hide();
                    cartFilterBll.getFilterData(createParams(), null, callBack);

                    if (onFilterListener != null) {
                        onFilterListener.onSure();
                    }
                }
            });

            courseFilterPager.setOnFilterDismissListener(this);
        }
    }

    /**
     * Example: gradeId "3", subjectId "0", promotionId "p" and empty filterParams give {grades=3,
     * promotionId=p}. filterParams is merged last, so any of its keys that match an earlier key
     * override it.
     */
    private HashMap<String, String> createParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(gradeId) && !"0".equals(gradeId)) {
            params.put("grades", gradeId);
        }
        if (!TextUtils.isEmpty(subjectId) && !"0".equals(subjectId)) {
            params.put("subjects", subjectId);
        }
        if (!TextUtils.isEmpty(promotionId)) {
            params.put("promotionId", promotionId);
        }
        if (!TextUtils.isEmpty(ruleId)) {
            params.put("ruleId", ruleId);
        }
        if (!TextUtils.isEmpty(promotionType)) {
            params.put("promotionType", promotionType);
        }
        if (filterParams != null) {
            params.putAll(filterParams);
        }
        return params;
    }

    /**
     * With no grade data yet, this fetches instead of opening, and the user has to tap again once
     * the data arrives.
     */
    public void showGradePager(View view, int yOff) {
        if (XesEmptyUtils.size(gradeList) <= 0) {
            cartFilterBll.getFilterData(createParams(), dataLoadEntity, callBack);
            return;
        }
        if (onFilterListener != null) {
            onFilterListener.onPagerShow();
        }
        // Highlights the box with the upward arrow while the popup is open; onPopDismiss replaces
        // it when the popup closes.
        cbGradeFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50));
        cbGradeFilter.setCompoundDrawables(null, null, iconSubjectTop, null);
        courseGradePager.show(view, mContext, yOff);
    }

    public void showSubjectPager(View view, int yOff) {
        if (XesEmptyUtils.size(subjectList) <= 0) {
            cartFilterBll.getFilterData(createParams(), dataLoadEntity, callBack);
            return;
        }
        if (onFilterListener != null) {
            onFilterListener.onPagerShow();
        }
        cbSubjectFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50));
        cbSubjectFilter.setCompoundDrawables(null, null, iconSubjectTop, null);
        courseSubjectPager.show(view, mContext, yOff);
    }

    /**
     * Unlike the grade and subject popups, this one needs both a grade and a subject chosen first.
     * An empty condition list only shows a message and does not fetch.
     */
    public void showFilterPager(View view, int yOff) {
        if (TextUtils.isEmpty(gradeId) || "0".equals(gradeId)) {
            XesToastUtils.showToast("请先选择年级");
            return;
        }
        if (TextUtils.isEmpty(subjectId) || "0".equals(subjectId)) {
            XesToastUtils.showToast("请先选择学科");
            return;
        }
        if (XesEmptyUtils.size(filterList) <= 0) {
            XesToastUtils.showToast("无筛选数据");
            return;
        }
        if (onFilterListener != null) {
            onFilterListener.onPagerShow();
        }
        cbFilterFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50));
        cbFilterFilter.setCompoundDrawables(null, null, iconFilter, null);
        courseFilterPager.show(view, mContext, yOff);
    }

    /**
     * Shared by every request in this class. Results arrive in whatever order the requests
     * complete, and each one overwrites all three lists.
     */
    AbstractBusinessDataCallBack callBack = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objects) {
            // The response must have exactly four elements (grade list, subject list, condition
            // list, visibility flag); any other shape is ignored without updating anything.
            if (objects != null && objects.length == 4) {
                gradeList = (List<CourseFilterSetEntity>) objects[0];
                subjectList = (List<CourseFilterSetEntity>) objects[1];
                filterList = (List<CourseFilterSetEntity>) objects[2];
                // Forwarded unchanged to the host through onVisible.
                boolean visible = (boolean) objects[3];

                courseGradePager.setFilterData(gradeList);
                courseSubjectPager.setFilterData(subjectList);
                courseFilterPager.setFilterData(filterList);

                setFilterTextColor();

                if (onFilterListener != null) {
                    onFilterListener.onVisible(visible);
                }
            }
        }
    };

    /**
     * Closed-state styling: a box with an active choice gets the accent color and downward focused
     * arrow, otherwise the dark color and plain arrow. The condition box counts as active when
     * filterParams is non-empty.
     */
    private void setFilterTextColor() {
        if (!filterParams.isEmpty()) {
            cbFilterFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50));
            cbFilterFilter.setCompoundDrawables(null, null, iconFilter, null);
        } else {
            cbFilterFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_212831));
            cbFilterFilter.setCompoundDrawables(null, null, iconFilterNormal, null);
        }
        if (TextUtils.isEmpty(gradeId) || "0".equals(gradeId)) {
            cbGradeFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_212831));
            cbGradeFilter.setCompoundDrawables(null, null, iconSubjectNormal, null);
        } else {
            cbGradeFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50));
            cbGradeFilter.setCompoundDrawables(null, null, iconSubjectBottom, null);
        }
        if (TextUtils.isEmpty(subjectId) || "0".equals(subjectId)) {
            cbSubjectFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_212831));
            cbSubjectFilter.setCompoundDrawables(null, null, iconSubjectNormal, null);
        } else {
            cbSubjectFilter.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50));
            cbSubjectFilter.setCompoundDrawables(null, null, iconSubjectBottom, null);
        }
    }

    /**
     * Optional; every call site checks for null first.
     */
    private OnFilterListener onFilterListener;

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    /**
     * Runs when any popup closes, resetting the open-state highlight set by the show methods.
     */
    @Override
    public void onPopDismiss() {
        setFilterTextColor();
        if (onFilterListener != null) {
            onFilterListener.onPagerDismiss();
        }
    }

    /**
     * onVisible carries the response's flag, onSure follows an applied selection or reset,
     * onPagerShow fires just before a popup opens, and onPagerDismiss fires after one closes.
     */
    public interface OnFilterListener {
        void onVisible(boolean visible);

        void onSure();

        void onPagerShow();

        void onPagerDismiss();
    }

    /**
     * Returns a new map on each call, built the same way as request parameters but without
     * chooseType.
     */
    public HashMap<String, String> getSelectedParams() {
        return createParams();
    }
}
