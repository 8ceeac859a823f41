/*
 * Presents a two-level grade picker in a blurred popup, with top-level grades in one list and the
 * children of the chosen grade in the other. The constructor copies the grades, picks the starting
 * parent grade and builds both adapters. Tapping a parent re-marks the selection and swaps the
 * child list. Tapping a child reports it through OnFilterSelect and dismisses the popup. show must
 * run before any child tap, since it creates the popup that the tap dismisses.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BasePager;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.CourseSelectGradeFilterItem;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.OnFilterSelect;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchGradePager extends BasePager {

    /**
     * Created in show and dismissed by the child click handler; it stays null until show runs.
     */
    BlurPopupWindow.Builder mPopup;
    OnFilterSelect onFilterSelect;
    /**
     * Passed back unchanged in both the onFilterSelect and onDismiss callbacks.
     */
    int siftType = 0;
    /**
     * Height in dp applied to both lists; 0 keeps the heights from the layout.
     */
    int viewHeight = 0;
    List<XesGradeEntity> gradeEntityList;
    RCommonAdapter<XesGradeEntity> parentAdapter;
    RCommonAdapter<XesGradeEntity> chileAdapter;
    /**
     * Top-level grade whose children fill the second list; set during construction and replaced on
     * every parent click.
     */
    XesGradeEntity parentGrade;
    XesGradeEntity childGrade;
    RecyclerView rvGradeParent;
    RecyclerView rvGradeChild;

    public CourseSearchGradePager(Activity activity, List<XesGradeEntity> gradeEntityList, OnFilterSelect onFilterSelect, int siftType, int viewHeight) {
        super(activity);
        // setData deep-copies the grades. It also sets parentGrade from the first selected entry in
        // depth-first order, visiting each parent before its children. If only a child is
        // selected, its top-level grade becomes parentGrade.
        this.gradeEntityList = setData(gradeEntityList);
        // If no grade at any level is selected, the first top-level grade is used, which needs a
        // non-empty list; with an empty one, get(0) throws.
        if (parentGrade == null) {
            parentGrade = this.gradeEntityList.get(0);
        }
        this.onFilterSelect = onFilterSelect;
        this.siftType = siftType;
        this.viewHeight = viewHeight;
        initData();
    }

    /**
     * Marks only the top-level grade at pos as selected and clears all others at that level;
     * selection flags on child grades are left unchanged.
     */
    private void setParentGrade(int pos) {
        for (int i = 0; i < gradeEntityList.size(); i++) {
            if (pos == i) {
                gradeEntityList.get(i).setSelected(true);
            } else {
                gradeEntityList.get(i).setSelected(false);
            }
        }
    }


    @Override
    public View initView() {
        View mView = View.inflate(mContext, R.layout.pop_xesmall_course_select_grade_filter, null);
        rvGradeParent = mView.findViewById(R.id.rv_course_select_grade_filter_main);
        rvGradeParent.setLayoutManager(new LinearLayoutManager(mContext));
        rvGradeChild = mView.findViewById(R.id.rv_course_select_grade_filter_body);
        rvGradeChild.setLayoutManager(new LinearLayoutManager(mContext));
        return mView;
    }

    @Override
    public void initData() {
        // Example: with a viewHeight of 300, both RecyclerViews are set to dp2px(300) pixels.
        if (viewHeight != 0) {
            ViewGroup.LayoutParams layoutParams = rvGradeParent.getLayoutParams();
            layoutParams.height = XesDensityUtils.dp2px(viewHeight);
            rvGradeParent.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = rvGradeChild.getLayoutParams();
            layoutParams2.height = XesDensityUtils.dp2px(viewHeight);
            rvGradeChild.setLayoutParams(layoutParams2);
        }
        // The null checks keep a repeated initData call from creating and registering the adapters
        // a second time.
        if (parentAdapter == null) {
            parentAdapter = new RCommonAdapter<XesGradeEntity>(mContext, gradeEntityList);
            parentAdapter.addItemViewDelegate(1, new CourseSelectGradeFilterItem(mContext, 8));
            rvGradeParent.setAdapter(parentAdapter);
            parentAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Selection flags are updated before both adapters refresh, and the child list
                    // switches to the new parent's children. chileAdapter is already set by the
                    // time a click arrives, because initData creates it right after this adapter.
                    parentGrade = gradeEntityList.get(position);
                    setParentGrade(position);
                    parentAdapter.updateData(gradeEntityList);
                    chileAdapter.updateData(parentGrade.getChildGradeList());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
        }
        if (chileAdapter == null) {
            // Starts with the children of the parent chosen during construction.
            chileAdapter = new RCommonAdapter<XesGradeEntity>(mContext, parentGrade.getChildGradeList());
            chileAdapter.addItemViewDelegate(1, new CourseSelectGradeFilterItem(mContext, 0));
            rvGradeChild.setAdapter(chileAdapter);
            chileAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Reads from parentGrade's current child list, which is the list chileAdapter
                    // shows after the last parent click.
                    childGrade = parentGrade.getChildGradeList().get(position);
                    onFilterSelect.onFilterSelect(siftType, childGrade.getGradeId(), childGrade.getName(),position);
                    // mPopup is only assigned in show, so this needs the pager to have been shown
                    // through show.
                    mPopup.dismiss();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * A non-null isUserMain is passed to the Builder as an extra context; otherwise only the
     * Activity is passed. Both branches cast mContext to Activity, so the pager must hold an
     * Activity context. x is given in dp and converted to pixels.
     */
    public void show(View anchorView, Context isUserMain, int layoutShowAtBotton, int x) {
        if (isUserMain!=null){
            mPopup = new BlurPopupWindow.Builder(isUserMain, (Activity) mContext);
        }else {
            mPopup = new BlurPopupWindow.Builder((Activity) mContext);
        }


        mPopup.setShowAtLocationType(layoutShowAtBotton, XesDensityUtils.dp2px(x)).setContentView(mView).show(anchorView);

        // The dismiss listener is attached after show is called; it reports siftType to onDismiss.
        mPopup.setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                onFilterSelect.onDismiss(siftType);
            }
        });
    }


    /**
     * Example: for [A(a1, a2), B(b1)] with only b1 selected, A and its children set nothing. B's
     * recursion then sets parentGrade to b1, and because hadParentGrade was false, parentGrade
     * becomes B. If A were selected as well, A would be set first and kept.
     */
    private List<XesGradeEntity> setData(List<XesGradeEntity> gradeEntityList) {
        List<XesGradeEntity> data = new ArrayList<>();
        for (int i = 0; i < gradeEntityList.size(); i++) {
            XesGradeEntity xesGradeEntity = new XesGradeEntity(gradeEntityList.get(i).getName(), gradeEntityList.get(i).getGradeId());
            xesGradeEntity.setSelected(gradeEntityList.get(i).isSelected());
            if (xesGradeEntity.isSelected() && parentGrade == null) {
                parentGrade = xesGradeEntity;
            }
            if (gradeEntityList.get(i).getChildGradeList() != null && gradeEntityList.get(i).getChildGradeList().size() > 0) {
                // Records whether a selection was found before descending, so only a selection
                // first found inside this subtree promotes this entity to parentGrade.
                boolean hadParentGrade = parentGrade != null;
                xesGradeEntity.setChildGradeList(setData(gradeEntityList.get(i).getChildGradeList()));
                if (!hadParentGrade && parentGrade != null) {
                    parentGrade = xesGradeEntity;
                }
            }
            data.add(xesGradeEntity);
        }
        return data;
    }
}
