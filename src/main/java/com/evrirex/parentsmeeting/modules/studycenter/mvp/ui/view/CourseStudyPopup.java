/*
 * Shows a list of sub-catalog entries in a blurred popup with a title and a close button. The
 * constructor stores the list and calls initData, which binds the list to rvCourseStudy, so
 * initView must have assigned that view before then. show wraps the inherited mView in a new popup
 * and keeps it in mPopup, which the close button dismisses.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.SubCatalogAdapter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.SubCatalogEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;

import java.util.List;

public class CourseStudyPopup extends BasePager {

    private TextView tvServiceTitle;
    private View rlClose;
    private RecyclerView rvCourseStudy;
    private List<SubCatalogEntity> subCatalogEntityList;
    /**
     * 弹窗适配器
     */
    private SubCatalogAdapter subCatalogAdapter;
    /**
     * 弹窗windows
     */
    private BlurPopupWindow mPopup;

    public CourseStudyPopup(Activity context, List<SubCatalogEntity> subCatalogEntityList) {
        super(context);
        this.subCatalogEntityList = subCatalogEntityList;
        initData();
    }

    public void setCourseTitle(String courseTitle) {
        // Null and empty titles both become an empty string.
        courseTitle = TextUtils.isEmpty(courseTitle) ? "" : courseTitle;
        tvServiceTitle.setText(courseTitle);
    }

    @Override
    public View initView() {
        View content = View.inflate(mContext, R.layout.popup_course_study_layout, null);
        View course_study_container=content.findViewById(R.id.ll_course_study_container);
        // Integer pixels, multiplied before dividing: a 2000px screen gives a minimum of 800px,
        // and a 1999px screen gives 799px.
        course_study_container.setMinimumHeight(XesScreenUtils.getScreenHeight()*2/5);
        rvCourseStudy = content.findViewById(R.id.rv_course_study_list);
        tvServiceTitle = content.findViewById(R.id.tv_course_study_title);
        rlClose = content.findViewById(R.id.imgbtn_course_study_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPopup is set only by show, so tapping close before show just reports the click
                // to the Sensors Data helper.
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return content;
    }

    @Override
    public void initData() {
        rvCourseStudy.setItemAnimator(new DefaultItemAnimator());
        rvCourseStudy.setLayoutManager(new LinearLayoutManager(mContext));
        // The first call creates and attaches the adapter; later calls hand the existing adapter
        // the current list and redraw all rows.
        if (subCatalogAdapter == null) {
            subCatalogAdapter = new SubCatalogAdapter(mContext, subCatalogEntityList);
            rvCourseStudy.setAdapter(subCatalogAdapter);
        } else {
            subCatalogAdapter.setCourseEntities(subCatalogEntityList);
            subCatalogAdapter.notifyDataSetChanged();
        }
    }

    public void show(View anchor) {
        // Each call builds a new popup and replaces mPopup, so close dismisses only the latest
        // one; the cast needs mContext to be an Activity.
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(1)
                .setContentView(mView)
                .show(anchor);
    }
}
