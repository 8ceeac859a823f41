/*
 * Provides a fixed divider row between items in the home template list: the factory creates the
 * controller, onCreateView inflates a static column layout, and onBindData does nothing, so the
 * ItemDecorationEntity it receives never changes the view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.separate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ItemDecorationEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * @desc : 卡片 item之间的分隔线，固定竖线。
 */
@Deprecated
public class SeparateBetweenGroupController extends TemplateController<ItemDecorationEntity> {

    /**
     * Ignores the lifecycle owner; each call returns a new controller built from the context
     * alone.
     */
    public static Factory<SeparateBetweenGroupController> FACTORY = new Factory<SeparateBetweenGroupController>() {
        @Override
        public SeparateBetweenGroupController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SeparateBetweenGroupController(context);
        }
    };

    public SeparateBetweenGroupController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving the adding of the view to the list.
        return LayoutInflater.from(context).inflate(R.layout.template_home_separate_column, parent,false);
    }

    @Override
    public void onBindData(View itemView, ItemDecorationEntity data, int position) {

    }
}
