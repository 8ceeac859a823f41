/*
 * Provides a fixed spacer row in the home template list: the factory creates the controller,
 * onCreateView inflates a static layout, and onBindData leaves it untouched, so every item of this
 * type looks the same whatever its MiddleDistanceEntity holds.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.separate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.MiddleDistanceEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * 区块 分隔线，竖向16dp
 */
@Deprecated
public class Separate1to2Controller extends TemplateController<MiddleDistanceEntity> {
    /**
     * The lifecycle owner passed in is ignored; each call builds a new controller from the context
     * alone.
     */
    public static Factory<Separate1to2Controller> FACTORY = new Factory<Separate1to2Controller>() {
        @Override
        public Separate1to2Controller get(Context context, LifecycleOwner lifecycleOwner) {
            return new Separate1to2Controller(context);
        }
    };

    public Separate1to2Controller(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.template_home_separate_16dp, parent,false);
    }

    /**
     * Nothing is read from the entity, so a recycled spacer view needs no reset.
     */
    @Override
    public void onBindData(View itemView, MiddleDistanceEntity data, int position) {

    }
}
