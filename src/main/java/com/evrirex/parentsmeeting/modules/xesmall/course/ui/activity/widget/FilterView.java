/*
 * Builds one filter tab for a course list: a CheckBox label that opens a CourseMultiFilterPager
 * popup and reflects the chosen filter. init inflates the tab, stores the FilterEntity, wires the
 * popup through onViewClick and loads the arrow icons. The tap, confirm, reset and dismiss
 * callbacks then update selectList, selectEntity and view_style, and report back through
 * FilterSelect. setStyle maps view_style to an icon and a text color. setFilterSelect must be
 * called before the user interacts, since the callbacks call filterSelect directly.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.page.CourseMultiFilterPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.FilterEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.ArrayList;
import java.util.List;

public class FilterView {
    FilterEntity filterEntity;
    Context mContext;
    FilterSelect filterSelect;
    /**
     * Last item tapped in single-select mode; it stays null until then, and always for
     * multi-select tabs.
     */
    OrderFilterItemEntity selectEntity;

    CheckBox checkBox;
    CourseMultiFilterPager courseSubjectPager;
    /**
     * Right-hand icons for the three styles; init gives them bounds because setCompoundDrawables
     * draws a drawable only within its set bounds.
     */
    private Drawable iconSubjectTop, iconSubjectNormal, iconSubjectBottom;

    /**
     * Codes for view_style, which starts at 0. STYLE_SHOW is used while the popup is open and
     * after a dismiss with a non-first multi-select item checked.
     */
    int STYLE_SHOW = 1;
    int STYLE_HIDE = 0;
    int STYLE_SELECT = 2;
    int view_style = 0;
    LinearLayout.LayoutParams layoutParams;

    /**
     * Items last reported through onSelect; replaced on each tap and rebuilt on reset.
     */
    List<OrderFilterItemEntity> selectList = new ArrayList<>();

    public FilterView() {
    }

    /**
     * Must be called before the view is used. It stores the entity first because onViewClick reads
     * its multi-select flag and subject list.
     */
    public View init(Context context, FilterEntity entity) {
        mContext = context;
        setFilterEntity(entity);

        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_navigation, null);
        LinearLayout ll_classify = (LinearLayout) view.findViewById(R.id.ll_filter_filter_linear);
        checkBox = (CheckBox) view.findViewById(R.id.cb_filter_filter);
        layoutParams = (LinearLayout.LayoutParams) ll_classify.getLayoutParams();
        // Weight 1 and full height let each tab take a weighted share of the parent LinearLayout.
        layoutParams.weight = 1;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        ll_classify.setLayoutParams(layoutParams);

        checkBox.setText(entity.getName());
        // Creates the pager here, before the click listener below uses it.
        onViewClick();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the popup switches the tab to STYLE_SHOW; the style is worked out again
                // when the popup is dismissed.
                courseSubjectPager.show(v, mContext, 82);
                view_style = STYLE_SHOW;
                setStyle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // A tab named exactly 筛选 uses the screen icons, with the normal and bottom icons sharing
        // one image; any other tab uses arrow icons.
        if (!entity.getName().isEmpty() && "筛选".equals(entity.getName())) {
            iconSubjectTop = mContext.getResources()
                    .getDrawable(R.drawable.list_screen_icon_foucse);
            iconSubjectBottom = mContext.getResources()
                    .getDrawable(R.drawable.list_screen_icon);
            iconSubjectNormal = mContext.getResources()
                    .getDrawable(R.drawable.list_screen_icon);
        } else {
            iconSubjectTop = mContext.getResources()
                    .getDrawable(R.drawable.list_subject_arrow_icon_focsed);
            iconSubjectBottom = mContext.getResources()
                    .getDrawable(R.drawable.tongbuke_list_subject_arrow_icon2_focsed);
            iconSubjectNormal = mContext.getResources()
                    .getDrawable(R.drawable.list_subject_arrow_icon);
        }
        iconSubjectTop
                .setBounds(0, 0,
                        iconSubjectTop.getMinimumWidth(),
                        iconSubjectTop.getMinimumHeight());
        iconSubjectBottom
                .setBounds(0, 0,
                        iconSubjectBottom.getMinimumWidth(),
                        iconSubjectBottom.getMinimumHeight());
        iconSubjectNormal
                .setBounds(0, 0,
                        iconSubjectNormal.getMinimumWidth(),
                        iconSubjectNormal.getMinimumHeight());
        // The tab starts in the idle look.
        checkBox.setCompoundDrawables(null, null, iconSubjectNormal, null);
        return view;
    }

    /**
     * Creates the popup, sets it up for single or multi select, loads the subject list and
     * registers the tap, confirm, reset and dismiss listeners.
     */
    private void onViewClick() {
        courseSubjectPager = new CourseMultiFilterPager(mContext);
        int itemBottomPadding = 12;
        // Single-select popups hide the bottom operation bar and get bottom padding of 16 instead
        // of 12.
        if (!filterEntity.isMulty()) {
            //单选隐藏底部操作栏
            courseSubjectPager.hideFilterOperator();
            itemBottomPadding = 16;
        }
        courseSubjectPager.setRecyclerPadding(12, 23, 12, itemBottomPadding);
        courseSubjectPager.setOnFilterClickListener(new CourseMultiFilterPager.OnFilterClickListener() {
            @Override
            public void onClick(OrderFilterItemEntity entity, int position) {
                // Each tap reports just the tapped item, replacing any earlier selectList.
                selectList = new ArrayList<>();
                selectList.add(entity);
                filterSelect.onSelect(selectList);
                // 更新 结果
                if (filterEntity != null && !filterEntity.isMulty()) {
                    courseSubjectPager.hide();
                    filterSelect.onGetData();
                    selectEntity = entity;
                    List<OrderFilterItemEntity> list = new ArrayList<>();
                    list.add(entity);
                    filterSelect.onSelect(list);
                    String name = entity.getShowName();
                    if (TextUtils.isEmpty(name)) {
                        name = entity.getName();
                    }
                    if (entity.isChecked()) {
                        if (TextUtils.isEmpty(name)) {
                            checkBox.setText("");
                        } else if (name.length() < 4) {
                            checkBox.setText(name);
                        } else {
                            checkBox.setText(name);
                        }
                    } else {
                        checkBox.setText(name);
                    }
                }
            }

            @Override
            public void onSure(List<OrderFilterItemEntity> selectList) {
                // Multi-select confirm closes the popup, requests data and turns the label text
                // COLOR_EB002A.
                courseSubjectPager.hide();
                filterSelect.onGetData();
                checkBox.setTextColor(mContext.getResources().getColor(R.color.COLOR_EB002A));
            }
        });
        courseSubjectPager.setOnFilterResetListener(new CourseMultiFilterPager.OnFilterResetListener() {
            @Override
            public void onReset() {
                // In multi-select mode, reset checks only the first item of every set and reports
                // every item of every set. Example: two sets of three items give a selectList of
                // six, with two checked. In single-select mode an empty list is reported.
                selectList.clear();
                if ((filterEntity != null && filterEntity.getSubjectList() != null &&
                        filterEntity.isMulty())) {
                    List<CourseFilterSetEntity> courseFilterSetEntities = filterEntity.getSubjectList();
                    for (CourseFilterSetEntity setEntity : courseFilterSetEntities) {
                        List<OrderFilterItemEntity> data = setEntity.getOrderFilterItemEntities();
                        for (int i = 0; i < data.size(); i++) {
                            OrderFilterItemEntity itemEntity = data.get(i);
                            if (i == 0) {
                                itemEntity.setChecked(true);
                            } else {
                                itemEntity.setChecked(false);
                            }
                            selectList.add(itemEntity);
                        }
                    }
                }
                filterSelect.onSelect(selectList);
                // Refreshes the pager so the reset check marks appear.
                courseSubjectPager.reFreshData();
            }
        });
        courseSubjectPager.setFilterData(filterEntity.getSubjectList());
        courseSubjectPager.setOnFilterDismissListener(new CourseMultiFilterPager.OnFilterDismissListener() {
            @Override
            public void onPopDismiss() {
                // This branch runs when no single-select tap was made, when the choice is
                // multi-select, or when the tapped item has a showName. It starts from STYLE_HIDE.
                if (selectEntity == null || selectEntity.isMulty() ||
                        (!selectEntity.isMulty() && !TextUtils.isEmpty(selectEntity.getShowName()))) {
                    view_style = STYLE_HIDE;
                    // Multi-select tabs count the sets where some item other than the first is
                    // checked, stopping at the first hit in each set. Any such set gives
                    // STYLE_SHOW. Example: one set with its first item checked and another with
                    // its third checked give flag 1 and STYLE_SHOW.
                    if (filterEntity != null && filterEntity.isMulty()) {
                        if (filterEntity.getSubjectList() != null) {
                            List<CourseFilterSetEntity> filterSetEntities = filterEntity
                                    .getSubjectList();
                            if (filterSetEntities.size() > 0) {
                                int flag = 0;
                                for (CourseFilterSetEntity setEntity : filterSetEntities) {
                                    List<OrderFilterItemEntity> orderFilterItemEntities = setEntity.getOrderFilterItemEntities();
                                    for (int i = 0; i < orderFilterItemEntities.size(); i++) {
                                        OrderFilterItemEntity entity = orderFilterItemEntities.get(i);
                                        if (i > 0 && entity.isChecked()) {
                                            flag++;
                                            break;
                                        }
                                    }
                                }
                                if (flag > 0) {
                                    view_style = STYLE_SHOW;
                                }
                            }
                        }
                    }
                } else {
                    // A single choice without showName shows STYLE_SELECT when checked. When
                    // unchecked, view_style keeps the value it was given when the popup opened.
                    if (selectEntity.isChecked()) {
                        view_style = STYLE_SELECT;
                    }
                }
                setStyle();
            }
        });
    }

    /**
     * 设置样式   显示 隐藏 选中后
     */
    private void setStyle() {
        // STYLE_SHOW and the last branch both use COLOR_EB002A text and differ only in the icon;
        // any value other than 0 or 1 falls through to the bottom icon.
        if (view_style == STYLE_SHOW) {
            checkBox.setCompoundDrawables(null, null, iconSubjectTop, null);
            checkBox.setTextColor(mContext.getResources()
                    .getColor(R.color.COLOR_EB002A));
        } else if (view_style == STYLE_HIDE) {
            checkBox.setCompoundDrawables(null, null, iconSubjectNormal, null);
            checkBox.setTextColor(mContext.getResources()
                    .getColor(R.color.COLOR_212831));
        } else {
            checkBox.setCompoundDrawables(null, null, iconSubjectBottom, null);
            checkBox.setTextColor(mContext.getResources().getColor(R.color.COLOR_EB002A));
        }
    }

    public LinearLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(LinearLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public FilterEntity getFilterEntity() {
        return filterEntity;
    }

    public void setFilterEntity(FilterEntity filterEntity) {
        this.filterEntity = filterEntity;
    }

    public FilterSelect getFilterSelect() {
        return filterSelect;
    }

    /**
     * Must be set before the popup can fire, since every callback path calls it.
     */
    public void setFilterSelect(FilterSelect filterSelect) {
        this.filterSelect = filterSelect;
    }
}
