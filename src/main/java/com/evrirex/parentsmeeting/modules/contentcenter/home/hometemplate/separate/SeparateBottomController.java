/*
 * Provides a fixed vertical spacer row in the home template list: onCreateView inflates a static
 * layout and onBindData ignores the MarginBottomEntity, so the spacing comes from the layout
 * alone.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.separate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.MarginBottomEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * @desc : 上下 间距配置
 */
@Deprecated
public class SeparateBottomController extends TemplateController<MarginBottomEntity> {

    /**
     * Ignores the lifecycle owner and builds each controller from the context alone.
     */
    public static Factory<SeparateBottomController> FACTORY = new Factory<SeparateBottomController>() {
        @Override
        public SeparateBottomController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SeparateBottomController(context);
        }
    };

    public SeparateBottomController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.template_home_separate_vertical, parent,false);
    }

    /**
     * The entity is not read, so a recycled spacer needs no reset and any margin values it carries
     * have no effect here.
     */
    @Override
    public void onBindData(View itemView, MarginBottomEntity data, int position) {

    }
}
