/*
 * Builds the header slot of the content-center list. It inflates an empty header layout and, on
 * bind, sets a spacer's height from the entity: 1 pixel when a quick navigator follows, otherwise
 * an 8dp dimension. onCreateView must run before onBindData because it caches the spacer that
 * binding resizes.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * Description : 内容中心头部View
 */

public class HeaderSectionController extends TemplateController<HeaderSectionEntity> {

    /**
     * Ignores the lifecycle owner; each call returns a new controller built from the context
     * alone.
     */
    public static Factory<HeaderSectionController> FACTORY =
            new Factory<HeaderSectionController>() {
                @Override
                public HeaderSectionController get(Context context, LifecycleOwner lifecycleOwner) {
                    return new HeaderSectionController(context);
                }
            };
    private Space contentSpace;

    public HeaderSectionController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // With a null parent the root's layout_* attributes are not applied; the caller attaches
        // the view.
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_emtpy_header, null);
        contentSpace = view.findViewById(R.id.space_content);
        return view;
    }

    @Override
    public void onBindData(View view, HeaderSectionEntity data, int position) {
        ViewGroup.LayoutParams params = contentSpace.getLayoutParams();
        // A spacer without layout params keeps its current height.
        if (params != null) {
            if (data.isHasQuickNavigator()) {
                params.height = 1;
            } else {
                params.height = (int) view.getResources().getDimension(R.dimen.xes_dp_value_8);
            }
            contentSpace.setLayoutParams(params);
        }
    }
}
