/*
 * Builds the study-center filter bar: a horizontal row of tabs (FilterViewItem children of
 * tabView, mirrored in mListTab) plus two labels that filter by subject (code 0) and by course
 * status (code 1). Tapping a label opens one shared PopupWindow under the bar whose
 * FilterCourseView lists that label's Card list. Picking an entry closes the popup, sends the code
 * and card id to the FilterCallBack and rewrites the label's text, tag and icon. setData and
 * switchTab(data, position) refill both card lists and labels from a StudyCenterResponse, and
 * updateTags rebuilds the tab row from a StudyConfigEntity. Each label's tag holds the selected
 * card id, which the popup's dismiss handler reads to restore the label's look.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.filterview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyConfigEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.BaseFilterView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.FilterCourseView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习中心，顶部tab
 * <p>
 * 学科
 * 课程状态
 * 此控件复用性差
 *
 */
public class StudyCenterFilterView extends LinearLayout {

    /**
     * Fallback text for the status label, shown when no status card is checked or the checked
     * card's id is "0".
     */
    public static final String COURSE_STATUS_NAME = "状态";

    /**
     * Fallback text for the subject label, used the same way; updateTags replaces it when the
     * config supplies a non-empty name.
     */
    public String subjectName = "科目";

    /**
     * Selected tab; switchTab and mListener compare it by reference (==), not by type.
     */
    private FilterViewItem currentItem;
    /**
     * Holds the same FilterViewItem children as tabView, in the same order; addListTab and
     * removeListTab change both together so list indexes match view positions.
     */
    private List<FilterViewItem> mListTab = new ArrayList<>();
    private LinearLayout tabView;

    /**
     * Its view tag holds the id of the selected subject card, or "" when none; setFilterHeader
     * writes it and the popup's dismiss handler reads it.
     */
    private TextView mTvSubjectFilter;          //学科
    private TextView mTvStatusFilter;           //课程状态
    private FilterCourseView mFilterPopView;
    /**
     * One popup serves both filters; mFilterPopView.getStatus() tells which list it is showing
     * when an entry is picked.
     */
    private PopupWindow popWindow;

    private FilterCallBack mFilterCallBack;

    private View mView;

    /**
     * Played on the popup content: slide-in when it opens, slide-out just before dismiss.
     */
    private Animation mAnimSlideInTop;
    private Animation mAnimSlideOutTop;

    /**
     * Replaced by reference in the update methods and may become null there; getSubjects and
     * getCourseStatus swap a null for an empty list.
     */
    private List<Card> mSubject = new ArrayList<>();
    private List<Card> mCourseStatus = new ArrayList<>();

    public StudyCenterFilterView(Context context) {
        this(context, null);
    }

    public StudyCenterFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initClick, because initClick sets listeners on the TextViews that
     * initView looks up.
     */
    public StudyCenterFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        initClick();
    }


    public void initView() {
        // Passing this as root attaches the inflated layout's children directly to this
        // LinearLayout.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_study_filter_view_v2, this);
        HorizontalScrollView mHsTab = mView.findViewById(R.id.hsl_tab);

        mHsTab.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d("tata", "onScrollChange: scrollx= " + scrollX + " , oldScrollX = " + oldScrollX);
            }
        });

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tabView = mView.findViewById(R.id.ll_study_center_item);

        mTvSubjectFilter = mView.findViewById(R.id.tv_subject_filter);
        mTvStatusFilter = mView.findViewById(R.id.tv_course_status);

        // The popup and its FilterCourseView must exist before initListener registers the
        // entry-click listener on it.
        initFilterPopView();

        initAnimation();

        initListener();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Replaces any layout params with AppBarLayout params: full width, height fixed to the
        // study_center_dp_48 dimension.
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = getResources().getDimensionPixelSize(R.dimen.study_center_dp_48);
        setLayoutParams(lp);
    }

    private void initAnimation() {
        mAnimSlideInTop = AnimationUtils.loadAnimation(getContext(), com.evrirex.parentsmeeting.base.R.anim.anim_slide_in_top_blur);
        mAnimSlideOutTop = AnimationUtils.loadAnimation(getContext(), com.evrirex.parentsmeeting.base.R.anim.anim_slide_out_top_blur);
    }

    public void initClick() {
        mTvSubjectFilter.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Opens the popup with code 0 and the subject list; the following data with
                // student id, grade code and tab type is sent only when a tab is selected.
                showFilterPopView(0, getSubjects());
                //科目
                if(getCurrentItem() != null){
                    BuryUtil.click(R.string.click_03_92_007,"学科",getCurrentItem().getType());
                    Map<String, String> map = new HashMap<>();
                    map.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                    map.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                    map.put("studytab", getCurrentItem().getType());
                    XrsBury.clickBury4id("click_Z22Ir2rI",map);
                }
            }
        });

        mTvStatusFilter.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Same as the subject label, but with code 1, the course-status list and its own
                // click ids.
                showFilterPopView(1, getCourseStatus());
                //课程状态
                if(getCurrentItem() != null){
                    BuryUtil.click(R.string.click_03_92_009,"状态", getCurrentItem().getType());
                    Map<String, String> map = new HashMap<>();
                    map.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                    map.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                    map.put("studytab", currentItem.getType());
                    XrsBury.clickBury4id("click_E7PO2Upf",map);
                }

            }
        });
    }

    private void initFilterPopView() {
        // Inflated without a parent because it becomes the popup's content view; taps on its
        // header or empty area close the popup.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_filter_course_v2, null);
        mFilterPopView = contentView.findViewById(R.id.flv_container);
        View viewHeader = contentView.findViewById(R.id.view_header);
        View viewEmpty = contentView.findViewById(R.id.view_empty);
        viewHeader.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                hideFilterPopView();
            }
        });
        viewEmpty.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                hideFilterPopView();
            }
        });

        initPopWindow(contentView);
    }

    private void initPopWindow(View contentView) {
        // Full width and content height; the isAttachedInDecor override only delegates to the
        // parent class.
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            @Override
            public boolean isAttachedInDecor() {
                return super.isAttachedInDecor();
            }
        };
        // On every dismiss each label is restored from its tag: a non-empty id other than "0"
        // gives the selected look, anything else the unchecked look. Exceptions raised while doing
        // so are ignored.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    setFilterIcon((String) mTvSubjectFilter.getTag(), mTvSubjectFilter);
                    setFilterIcon((String) mTvStatusFilter.getTag(), mTvStatusFilter);
                } catch (Exception e) {
                }
                // showFilterPopView disables the opened label; it is re-enabled 400 ms after
                // dismiss, so the label ignores taps during that delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvSubjectFilter.setEnabled(true);
                        mTvStatusFilter.setEnabled(true);
                    }
                }, 400);
            }
        });
        popWindow.setAnimationStyle(R.style.study_center_popupAnimation);
        // With outside touches enabled and a background drawable set, a touch outside the popup
        // dismisses it.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initListener() {
        // The popup is closed first, before any check. The entry is then ignored if the position
        // is negative or out of range, the list is empty, the card is null, or the card is already
        // checked. Example: status 1, position 2, three status cards, third card unchecked →
        // onFilterItemClick(1, thirdCard.getId()) and the status label shows that card.
        mFilterPopView.setFilterClickListener(new BaseFilterView.OnItemClickListener() {
            @Override
            public void onFilterClick(int position) {
                hideFilterPopView();

                if(mFilterPopView == null){
                    return;
                }

                int status = mFilterPopView.getStatus();
                List<Card> cardList = null;
                TextView filterTag = null;
                String noFilterName = null;

                // A status other than 0 or 1 leaves cardList null, so the emptiness check below
                // returns.
                switch (status) {
                    case 0://科目
                        cardList = getSubjects();
                        noFilterName = subjectName;
                        filterTag = mTvSubjectFilter;
                        break;
                    case 1://状态
                        cardList = getCourseStatus();
                        noFilterName = COURSE_STATUS_NAME;
                        filterTag = mTvStatusFilter;
                        break;
                }

                if (position < 0) {
                    return;
                }

                if (!XesEmptyUtils.isNotEmpty(cardList)) {
                    return;
                }

                if (position >= cardList.size()) {
                    return;
                }

                final Card card = cardList.get(position);
                if (card == null) {
                    return;
                }

                // isClick marks the card that is already applied, so picking it again changes
                // nothing and fires no callback.
                if (card.isClick()) {
                    return;
                }

                if (getFilterCallBack() != null) {
                    getFilterCallBack().onFilterItemClick(status, card.getId());
                }

                // The label updates at once; the card's isClick flag is not changed here.
                setFilterHeader(card, noFilterName, filterTag);

                // Click data is sent only when a tab is selected, because it carries the tab's
                // type.
                if(getCurrentItem() == null){
                    return;
                }

                if (status == 0) {
                    //科目
                    BuryUtil.click(R.string.click_03_92_008,card.getName(),getCurrentItem().getType(),card.getId());
                } else if (status == 1) {
                    //课程状态
                    BuryUtil.click(R.string.click_03_92_010,card.getName(),getCurrentItem().getType(),card.getId());
                }
            }
        });
    }

    /**
     * @Description 返回当前显示的 Tab
     */
    public FilterViewItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Deselects the previous tab before selecting the new one; the argument must be non-null,
     * since setSelected is called on it.
     */
    private void setCurrentItem(FilterViewItem currentItem) {
        if (getCurrentItem() != null) {
            getCurrentItem().setSelected(false);
        }
        this.currentItem = currentItem;
        this.currentItem.setSelected(true);
    }

    /**
     * 是否为素养 tab
     *
     * @return
     */
    public boolean isQualityTab() {
        // Compares only the current tab's type with "5"; with no current tab the result is false.
        return currentItem != null && "5".equals(currentItem.getType());
    }

    /**
     * 更新学科和课程状态的筛选数据
     *
     * @param data  超级课表接口的数据
     *
     */
    public void setData(StudyCenterResponse data, int position) {
        // Null data clears both lists to null. The update methods then return early on the empty
        // list, so the labels keep their previous text and icons.
        if (data == null) {
            updateFilterSubject(null);
            updateFilterCourseStatus(null);
            return;
        }

        updateFilterSubject(data.getSubjects());                // 请求接口后，更新Filter
        updateFilterCourseStatus(data.getCouStatus());
    }

    /**
     * The list is stored even when empty. Otherwise the first non-null card with isClick set
     * drives the label. Example: cards [id "0" checked, id "3"] → text subjectName, tag "0",
     * unchecked icon. With no checked card the label shows subjectName with tag "".
     */
    private void updateFilterSubject(List<Card> subjectList) {
        mSubject = subjectList;
        if (XesEmptyUtils.isEmpty(subjectList)) {
            return;
        }
        Card checkedCard = null;
        for (Card card : subjectList) {
            if (card != null && card.isClick()) {
                checkedCard = card;
                break;
            }
        }
        setFilterHeader(checkedCard, subjectName, mTvSubjectFilter);
        // Sent after every non-empty subject refresh, with the user's grade code.
        BuryUtil.show(R.string.show_03_92_007,"","",UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
    }

    private void updateFilterCourseStatus(List<Card> courseStatusList) {
        mCourseStatus = courseStatusList;
        if (XesEmptyUtils.isEmpty(courseStatusList)) {
            return;
        }
        // Same scan as for subjects: the first checked card wins, and none leaves
        // COURSE_STATUS_NAME on the label.
        Card checkedCard = null;
        for (Card card : mCourseStatus) {
            if (card != null && card.isClick()) {
                checkedCard = card;
                break;
            }
        }
        setFilterHeader(checkedCard, COURSE_STATUS_NAME, mTvStatusFilter);
        BuryUtil.show(R.string.show_03_92_009,UserBll.getInstance().getMyUserInfoEntity().getGradeCode(),"","");
    }

    /**
     * 获取筛选科目
     */
    public List<Card> getSubjects() {
        // Returns the stored list itself, not a copy, so callers and the popup share it.
        if (mSubject == null) {
            mSubject = new ArrayList<>();
        }
        return mSubject;
    }

    /**
     * 获取筛选课程状态
     */
    public List<Card> getCourseStatus() {
        if (mCourseStatus == null) {
            mCourseStatus = new ArrayList<>();
        }
        return mCourseStatus;
    }

    /**
     * Does nothing when the list is empty or no popup exists. Otherwise it fills the popup with
     * the code and list, anchors it under this view at offset 0,0 and slides it in. The opened
     * label turns red, shows the retract icon and stays disabled until the dismiss handler
     * re-enables it.
     */
    private void showFilterPopView(int filterStatus, List<Card> cardList) {
        if (!XesEmptyUtils.isEmpty(cardList)) {
            if(popWindow == null){
                return;
            }

            mFilterPopView.setData(filterStatus, cardList);
            popWindow.showAsDropDown(this, 0, 0);
            mFilterPopView.startAnimation(mAnimSlideInTop);

            switch (filterStatus) {
                case 0:
                    mTvSubjectFilter.setTextColor(UIUtil.getColor(R.color.studycenter_color_eb002a));
                    mTvSubjectFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.subject_selection_retract_icon, 0);
                    mTvSubjectFilter.setEnabled(false);
                    break;
                case 1:
                    mTvStatusFilter.setTextColor(UIUtil.getColor(R.color.studycenter_color_eb002a));
                    mTvStatusFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.subject_selection_retract_icon, 0);
                    mTvStatusFilter.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * The slide-out starts on the content and dismiss follows at once, which triggers the
     * OnDismissListener that resets the labels.
     */
    private void hideFilterPopView() {
        if (popWindow != null && popWindow.isShowing()) {
            mFilterPopView.startAnimation(mAnimSlideOutTop);
            popWindow.dismiss();
        }
    }

    /**
     * The label shows the card's name unless the card is null or its id is "0", in which case
     * emptyTag is shown. Its tag becomes the card id, or "" for a null card, and setFilterIcon
     * picks the icon from that same value.
     */
    private static void setFilterHeader(Card d, String emptyTag, TextView tvTag) {
        if (tvTag == null) {
            return;
        }
        String tagName = d != null && !"0".equals(d.getId()) ? d.getName() : emptyTag;
        tvTag.setText(tagName);
        if (d == null) {
            tvTag.setTag("");
            setFilterIcon(null, tvTag);
        } else {
            tvTag.setTag(d.getId());
            setFilterIcon(d.getId(), tvTag);
        }
    }

    /**
     * An empty or "0" id means no filter is applied: open arrow, dark text. Any other id gives red
     * text and the selection icon.
     */
    private static void setFilterIcon(String tagId, TextView tvTag) {
        if(tvTag == null){
            return;
        }

        if (TextUtils.isEmpty(tagId) || "0".equals(tagId)) {
            tvTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.subject_unchecked_open_icon, 0);
            tvTag.setTextColor(UIUtil.getColor(R.color.COLOR_212831));
        } else {
            tvTag.setTextColor(UIUtil.getColor(R.color.studycenter_color_eb002a));
            tvTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.subject_selection_open_icon, 0);
        }
    }

    public FilterCallBack getFilterCallBack() {
        return mFilterCallBack;
    }

    public void setFilterCallBack(FilterCallBack filterCallBack) {
        mFilterCallBack = filterCallBack;
    }

    /**
     * 按超级课表类型找到 Tab 所在的 postion
     *
     * @param type
     * @return
     */
    private int findTabIndexByType(String type) {
        // The index is incremented before each comparison, so the first tab is 0. Example: tab
        // types [a, b, c] and "c" → 2. An empty type or no match gives -1.
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        int index = -1;
        for (FilterViewItem item : getListTab()) {
            index++;
            if (type.equals(item.getType())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 切换到指定type的tab
     *
     * @param typeFocus
     */
    private void switchTab(String typeFocus) {
        // Does not change the selection itself; it only reports the index to the callback when the
        // tab differs from the current one.
        int index = findTabIndexByType(typeFocus);
        if (index == -1 || index >= getListTab().size()) {
            return;
        }
        FilterViewItem tabView = getListTab().get(index);
        if (tabView != null && getCurrentItem() != tabView) {
            if (getFilterCallBack() != null) {
                getFilterCallBack().onSwitchTab(index);       // 切换学科Tab
            }
        }
    }

    /**
     * 根据 Tab 的 position 获取 tab 的数据
     *
     * @param index
     * @return
     */
    public FilterViewItem getTabItem(int index) {
        // Returns null when there are no tabs or the index is at or past the end.
        if (getListTab().isEmpty() || index >= getListTab().size()) {
            return null;
        }
        return getListTab().get(index);
    }

    /**
     * 切换到指定position的学科Tab
     *
     * @param position 学科所在的 positon
     *
     */
    public void switchTab(StudyCenterResponse data, int position) {

        // Filter data is applied before the bounds check, so both labels refresh even when
        // position has no tab.
        setData(data, position);

        if (getListTab().size() <= position) {
            return;
        }
        FilterViewItem tabView = getListTab().get(position);
        // Selection changes only when the tab at position differs from the current one.
        if (tabView != null && getCurrentItem() != tabView) {
            setCurrentItem(tabView);
        }
    }

    public void reInitTab() {
        // Empties both the list and the container so they stay in step; currentItem is left as it
        // was.
        if (getListTab() != null && tabView != null) {
            getListTab().clear();
            tabView.removeAllViews();
        }
    }

    /**
     * Gives the tab the shared mListener, then inserts it into the list and the container at the
     * same index. The index must be between 0 and the current size, or List.add throws.
     */
    private void addListTab(int index, FilterViewItem view) {
        if (view == null) {
            return;
        }
        view.setOnUnDoubleClickListener(mListener);
        getListTab().add(index, view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        tabView.addView(view, index, lp);
    }


    private void removeListTab(FilterViewItem view) {
        if (view == null) {
            return;
        }
        getListTab().remove(view);
        tabView.removeView(view);
    }

    /**
     * Removes each view from both the list and the container, keeping them aligned.
     */
    private void removeListTab(List<FilterViewItem> views) {
        if (XesEmptyUtils.isEmpty(views)) {
            return;
        }
        for (FilterViewItem view : views) {
            getListTab().remove(view);
            tabView.removeView(view);
        }
    }

    /**
     * Recreates a null list lazily and returns the live list.
     */
    public List<FilterViewItem> getListTab() {
        if (mListTab == null) {
            mListTab = new ArrayList<>();
        }
        return mListTab;
    }

    /**
     * An empty tag list returns after the name update and leaves the tabs unchanged. Otherwise
     * existing tabs whose type is still configured (or empty) are kept and renamed, the rest are
     * removed, and configured types with no tab yet are inserted. Example: tabs [A, B] and tags
     * [A, C, B] → C is inserted at index 1, giving [A, C, B].
     */
    public void updateTags(StudyConfigEntity studyConfigEntity, int index) {
        String subjectFilterName = studyConfigEntity.getSubjectFilterName();
        if(!TextUtils.isEmpty(subjectFilterName)){
            subjectName = subjectFilterName;
        }
        List<StudyCenterResponse.Tag> tagList = studyConfigEntity.getTags();
        if (XesEmptyUtils.isEmpty(tagList)) {
            return;
        }
        Map<String, StudyCenterResponse.Tag> tagMap = new HashMap<>();                  // 可展示的Tag Map
        List<FilterViewItem> mListTag = new ArrayList<>();
        StudyCenterResponse.Tag tag;
        for (int i = 0; i < tagList.size(); i++) {
            tag = tagList.get(i);
            if (tag == null) {
                continue;
            }
            // Maps type to tag; for duplicate types the later tag wins. After the next loop the
            // map holds only types with no tab yet.
            tagMap.put(tag.getType(), tag);
        }
        FilterViewItem filterViewItem;
        FilterViewItem filterViewItem1;
        String type;
        boolean isSelect = false;
        for (FilterViewItem item : getListTab()) {
            if (item == null) {
                continue;
            }
            type = item.getType();
            // For an empty type, tagMap.get returns null and the exception is swallowed, so the
            // tab keeps its name.
            if (TextUtils.isEmpty(type) || tagMap.containsKey(type)) {                     // 已显示的Tag
                try {
                    StudyCenterResponse.Tag tagTemp = tagMap.get(item.getType());
                    item.setItemName(tagTemp.getName());
                } catch (Exception e) {
                }
                tagMap.remove(item.getType());
            } else {                                                                        // 待删除的Tab
                mListTag.add(item);
                if (isSelect == false) {
                    // Records whether one of the removed tabs is the selected one, matched by
                    // type.
                    isSelect = getCurrentItem() != null ? item.getType().equals(getCurrentItem().getType()) : false;
                }
            }
        }
        removeListTab(mListTag);
        for (int i = 0; i < tagList.size(); i++) {
            tag = tagList.get(i);
            if (tag != null && tagMap.containsKey(tag.getType())) {
                filterViewItem = new FilterViewItem(getContext());
                filterViewItem1 = filterViewItem.setData(tag);
                // Each new tab is inserted at the tag's position in tagList, which relies on the
                // kept tabs already sitting at their earlier positions.
                addListTab(i, filterViewItem1);                                        // 新加Tag
            }
        }
        // If the selected tab was removed, the first tab is selected; otherwise the tab at index
        // is selected when index is in range.
        if (isSelect) {
            if (getListTab().size() > 0) {
                setCurrentItem(getListTab().get(0));
            }
        } else {
            if (index >= 0 && index < getListTab().size()) {
                setCurrentItem(getListTab().get(index));
            }
        }
    }

    /**
     * onFilterItemClick gets the filter code (0 subject, 1 status) and the picked card's id;
     * onSwitchTab gets the index of a tapped tab.
     */
    public interface FilterCallBack {
        void onFilterItemClick(int category, String categoryId);

        void onSwitchTab(int index);
    }

    /**
     * Shared by every tab. A tap on the current tab is ignored; any other tap is turned into its
     * index by switchTab(type) and reported, without changing the selection here.
     */
    private OnUnDoubleClickListener mListener = new OnUnDoubleClickListener(0) {
        @Override
        public void onUnDoubleClick(View v) {
            if (v instanceof FilterViewItem) {
                if (currentItem == v) {//当前已在
                    return;
                }
                String type = ((FilterViewItem) v).getType();
                switchTab(type);
            }
        }
    };
}
