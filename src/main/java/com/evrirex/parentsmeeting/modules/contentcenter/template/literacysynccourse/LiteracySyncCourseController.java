/*
 * Builds the view for one course template card: a title area, a horizontal selector strip and a
 * paging content area beneath it. Inflating the layout creates both adapters. Tapping a selector
 * entry moves the pager to the page at the same position, so the two adapters are meant to hold
 * lists in the same order. The view and adapter references are kept in fields that every
 * onCreateView call replaces, so they point at the most recently built view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.literacysynccourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * <p>
 * Describe: 精品课（LITERACY_SYNC_COURSE）
 */
public class LiteracySyncCourseController extends TemplateController<LiteracySyncCourseEntity> {
    private TextView tvMainTitle;
    private TextView tvSubtitle;
    private RecyclerView rvContentSelector;
    private ViewPager vpContent;
    private TextView tvViewAll;

    /**
     * A new selector adapter and a new pager adapter are created for each built view; setData is
     * not called on either from this class.
     */
    private LiteracySyncCourseViewPagerAdapter viewPagerAdapter;
    private LiteracySyncCourseSelectorAdapter selectorAdapter;

    public LiteracySyncCourseController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, final ViewGroup parent) {
        // Parent supplies the layout params only; the inflated layout is returned unattached,
        // so the lookups below search within it.
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_literacy_sync_course_controller, parent, false);

        tvMainTitle = view.findViewById(R.id.tv_main_title);
        tvSubtitle = view.findViewById(R.id.tv_subtitle);
        rvContentSelector = view.findViewById(R.id.rv_content_selector);
        vpContent = view.findViewById(R.id.vp_content);
        tvViewAll = view.findViewById(R.id.tv_view_all);

        selectorAdapter = new LiteracySyncCourseSelectorAdapter(mContext);
        viewPagerAdapter = new LiteracySyncCourseViewPagerAdapter(mContext);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvContentSelector.setLayoutManager(layoutManager);
        rvContentSelector.setAdapter(selectorAdapter);
        selectorAdapter.setClickCallback(new LiteracySyncCourseSelectorAdapter.ClickCallback() {
            @Override
            public void click(int position) {
                // A selector position maps directly to a pager page index; for example, tapping
                // the third entry (position 2) shows page 2.
                vpContent.setCurrentItem(position);
            }
        });
        vpContent.setAdapter(viewPagerAdapter);

        return view;
    }

    @Override
    public void onBindData(View view, LiteracySyncCourseEntity data, int index) {
    }
}
