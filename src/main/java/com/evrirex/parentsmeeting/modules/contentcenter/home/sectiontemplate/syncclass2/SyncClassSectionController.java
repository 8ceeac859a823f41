/*
 * Hosts the synchronised-course section. The base controller inflates the section layout, builds
 * one SyncClassCard2Controller per item through createChildController, and can place the view from
 * createChildDivideView between cards. This class adds a header title, shown only when the header
 * message has non-empty text, and a thin divider line. FACTORY builds instances for the template
 * system from a Context alone.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.syncclass2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * 同步课程模板区块
 **/
public class SyncClassSectionController extends BaseSectionCardController<SyncClassSectionEntity, SyncClassCard2Controller> {

    public SyncClassSectionController(Context context) {
        super(context);
    }

    public static TemplateController.Factory<SyncClassSectionController> FACTORY = new TemplateController.Factory<SyncClassSectionController>() {
        @Override
        public SyncClassSectionController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SyncClassSectionController(context);
        }
    };

    @Override
    public int getSectionLayout() {
        return R.layout.content_template_section_sync_course;
    }

    private TextView headerTv;

    @Override
    public void onViewCreated(View view) {
        // The header view is cached once here; onBindData relies on it having been set.
        headerTv = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void onBindData(View view, SyncClassSectionEntity data, int position) {
        super.onBindData(view, data, position);
        // The base binding runs before this check, so a null entity still goes through the base
        // class before the header update is skipped.
        if (data == null) {
            return;
        }

        // The header is set to GONE when the header message is missing or its title is null or
        // empty, so it takes no space.
        if (data.getHeaderMsg() != null && !TextUtils.isEmpty(data.getHeaderMsg().getTitle())) {
            headerTv.setVisibility(View.VISIBLE);
            headerTv.setText(data.getHeaderMsg().getTitle());
        } else {
            headerTv.setVisibility(View.GONE);
        }
    }

    @Override
    public SyncClassCard2Controller createChildController(int viewType) {
        return new SyncClassCard2Controller(mContext);
    }

    @Override
    public boolean isNeedItemDivider() {
        return true;
    }

    @Override
    public View createChildDivideView() {
        // isNeedItemDivider always returns true here, so each call builds a new full-width,
        // 0.5dp-high line filled with the COLOR_1A999999 resource.
        if (isNeedItemDivider()) {
            ImageView lineView = new ImageView(mContext);
            lineView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(0.5f)));
            lineView.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_1A999999, null));
            return lineView;
        }
        return null;
    }
}
