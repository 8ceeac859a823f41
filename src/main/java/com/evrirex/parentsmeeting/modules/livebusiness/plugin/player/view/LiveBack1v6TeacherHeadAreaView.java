/*
 * Plugin view that only inflates the 1v6 teacher area layout, binds no children and adds no
 * behaviour of its own beyond its three forwarding constructors.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class LiveBack1v6TeacherHeadAreaView extends BaseLivePluginView {
    private View view;


    public LiveBack1v6TeacherHeadAreaView(@NonNull Context context) {
        super(context);
    }

    public LiveBack1v6TeacherHeadAreaView(@NonNull Context context, int type) {
        // The type value is passed straight to the base constructor.
        super(context, type);
    }

    public LiveBack1v6TeacherHeadAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_1v6_teacher_area_view;
    }

    @Override
    public void initViews() {
        // Nothing is bound beyond what the base class does.
        super.initViews();

    }
}
